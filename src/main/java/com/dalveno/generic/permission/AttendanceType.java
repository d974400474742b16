package com.dalveno.generic.permission;

public enum AttendanceType {
    IN("IN", "In"),
    OUT("OUT", "Out");

    private final String mName;
    private final String mDisplayName;

    AttendanceType(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }


    public String getDisplayName() {
        return mDisplayName;
    }

    /** The constant whose name is given, or null. */
    public static AttendanceType findByName(String name) {
        for (AttendanceType type : values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
