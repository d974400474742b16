package com.dalveno.generic.permission;

public enum ReturnReason {
    DAMAGED("Damaged"),
    EXPIRED("Expired"),
    DEFECTIVE("Defective"),
    WRONG_PRODUCT("Wrong product"),
    OTHER("Other");

    private final String mDisplayName;

    ReturnReason(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
