package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

public enum OrderStatus {
    ALL("ALL", "All"),
    RETURNED("RETURNED", "Returned"),
    PARTIALLY_DELIVERED("PARTIALLY_DELIVERED", "Partially delivered"),
    DELIVERED("DELIVERED", "Delivered"),
    REFUNDED("REFUNDED", "Refunded"),
    ORDERED("ORDERED", "Ordered");

    private final String mName;
    private final String mDisplayName;

    OrderStatus(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getNameList(List<OrderStatus> values) {
        List<String> names = new ArrayList<>();
        for (OrderStatus value : values) {
            names.add(value.getName());
        }
        return names;
    }

    public static List<String> getDisplayList(List<OrderStatus> values) {
        List<String> names = new ArrayList<>();
        for (OrderStatus value : values) {
            names.add(value.getDisplayName());
        }
        return names;
    }
}
