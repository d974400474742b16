package com.dalveno.generic.permission;

public enum DeliveryStatus {
    IN_PROGRESS, DELIVERED
}
