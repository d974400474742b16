package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

public enum PaymentTypeEnum {
    ALL("ALL", "All"),
    CASH("CASH", "Cash"),
    CREDIT("CREDIT", "Credit");

    private final String mName;
    private final String mDisplayName;

    PaymentTypeEnum(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getNameList(List<PaymentTypeEnum> values) {
        List<String> names = new ArrayList<>();
        for (PaymentTypeEnum value : values) {
            names.add(value.getName());
        }
        return names;
    }

    public static List<String> getDisplayList(List<PaymentTypeEnum> values) {
        List<String> names = new ArrayList<>();
        for (PaymentTypeEnum value : values) {
            names.add(value.getDisplayName());
        }
        return names;
    }
}
