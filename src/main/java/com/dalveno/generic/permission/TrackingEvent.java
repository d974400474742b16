package com.dalveno.generic.permission;

public enum TrackingEvent {
    USER_TRACKING
}
