package com.dalveno.generic.permission;

public enum VisitFor {
    VISIT_FOR_DISTRIBUTOR, VISIT_FOR_CUSTOMER;

    public String getName() {
        return name();
    }
}
