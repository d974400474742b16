package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

public enum OrderType {
    ALL("ALL", "All"),
    ORDER("ORDER", "Order"),
    RETURN_ORDER("RETURN_ORDER", "Return order");

    private final String mName;
    private final String mDisplayName;

    OrderType(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getNameList(List<OrderType> values) {
        List<String> names = new ArrayList<>();
        for (OrderType value : values) {
            names.add(value.getName());
        }
        return names;
    }

    public static List<String> getDisplayList(List<OrderType> values) {
        List<String> names = new ArrayList<>();
        for (OrderType value : values) {
            names.add(value.getDisplayName());
        }
        return names;
    }
}
