/*
 * Describes a navigation entry by name and icon id, optionally with a target class and a Bundle of
 * extras; the subclasses pick which constructor fills which fields.
 */
package com.dalveno.generic.model;

import android.os.Bundle;

public class ScreenRoute {
    private String name;
    private int iconId;
    private Bundle extras;
    private Class<?> targetClass;

    /**
     * Leaves targetClass and extras null; IntentRoute uses this form, so its getTargetClass
     * returns null.
     */
    public ScreenRoute(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    /**
     * Extras stays null with this form.
     */
    public ScreenRoute(String name, int iconId, Class<?> targetClass) {
        this.name = name;
        this.iconId = iconId;
        this.targetClass = targetClass;
    }

    public ScreenRoute(String name, int iconId, Class<?> targetClass, Bundle extras) {
        // Delegates so that name, iconId and targetClass are set in one place. Only extras is
        // added here.
        this(name, iconId, targetClass);
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
