package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

public enum InvoiceStatusOption {
    NONE("NONE", "All"),
    CREATED("CREATED", "Created"),
    CANCELED("CANCELED", "Canceled"),
    PARTIALLY_DELIVERED("PARTIALLY_DELIVERED", "Partially delivered"),
    COMPLETED("COMPLETED", "Completed"),
    CREATED_AND_PARTIALLY_DELIVERED("CREATED_AND_PARTIALLY_DELIVERED", "Created and partially delivered");

    private final String mName;
    private final String mDisplayName;

    InvoiceStatusOption(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getNameList() {
        List<String> names = new ArrayList<>();
        for (InvoiceStatusOption value : values()) {
            names.add(value.getName());
        }
        return names;
    }

    public static List<String> getDisplayList() {
        List<String> names = new ArrayList<>();
        for (InvoiceStatusOption value : values()) {
            names.add(value.getDisplayName());
        }
        return names;
    }
}
