package com.dalveno.generic.permission;

public enum UserType {
    ORGANIZATION_USER
}
