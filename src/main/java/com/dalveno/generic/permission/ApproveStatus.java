package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

public enum ApproveStatus {
    ALL("ALL", "All"),
    PENDING("PENDING", "Pending"),
    FORWARDED("FORWARDED", "Forwarded"),
    APPROVED("APPROVED", "Approved"),
    REJECTED("REJECTED", "Rejected"),
    APPROVED_AND_REJECTED("APPROVED_AND_REJECTED", "Approved and rejected");

    private final String mName;
    private final String mDisplayName;

    ApproveStatus(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getNameList(List<ApproveStatus> values) {
        List<String> names = new ArrayList<>();
        for (ApproveStatus value : values) {
            names.add(value.getName());
        }
        return names;
    }

    public static List<String> getDisplayList(List<ApproveStatus> values) {
        List<String> names = new ArrayList<>();
        for (ApproveStatus value : values) {
            names.add(value.getDisplayName());
        }
        return names;
    }
}
