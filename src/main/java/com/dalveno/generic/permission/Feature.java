package com.dalveno.generic.permission;

/**
 * The modules a user's role can have, under the server's module names; FeatureFlags keeps one flag
 * per module name.
 */
public enum Feature {
    CUSTOMER("CUSTOMER", "Customer"),
    DAILY_TA_DA("DAILY_TA_DA", "TA/DA"),
    DELIVERY("DELIVERY", "Delivery"),
    DISTRIBUTOR("DISTRIBUTOR", "Distributor"),
    EXPENSE_CLAIM("EXPENSE_CLAIM", "Expense Claim"),
    INVOICE("INVOICE", "Invoice"),
    KPI("KPI", "KPI"),
    LEAVE("LEAVE", "Leave"),
    NOTICE_BOARD("NOTICE_BOARD", "Notice"),
    ORDER("ORDER", "Order"),
    PAYMENT("PAYMENT", "Payment"),
    PRODUCT("PRODUCT", "Product"),
    RETURN("RETURN", "Return"),
    TARGET_ACHIEVEMENT("TARGET_ACHIEVEMENT", "Target & Achievement"),
    TOUR_PLAN("TOUR_PLAN", "Tour Plan"),
    USER("USER", "Field Force"),
    USER_ATTENDANCE("USER_ATTENDANCE", "Attendance"),
    VISIT("VISIT", "Visit");

    private final String mName;
    private final String mDisplayName;

    Feature(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
