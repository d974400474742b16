package com.dalveno.generic.permission;

public enum MiscellaneousType {
    PRODUCT_BRAND, PRODUCT_GROUP, PRODUCT_TYPE
}
