package com.dalveno.generic.permission;

public enum InvoiceStatus {
    CREATED, PARTIALLY_DELIVERED
}
