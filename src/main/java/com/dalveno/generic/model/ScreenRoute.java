package com.dalveno.generic.model;

import android.os.Bundle;

/**
 * Describes a screen or component to open. Every field is fixed at construction and there are no
 * setters.
 */
public class ScreenRoute {
    private String name;
    private int requestCode;
    private Bundle extras;
    private Class<?> targetClass;

    /**
     * Leaves targetClass and extras null. Callers reading them must handle null.
     */
    public ScreenRoute(String name, int requestCode) {
        this.name = name;
        this.requestCode = requestCode;
    }

    public ScreenRoute(String name, int requestCode, Class<?> targetClass) {
        this.name = name;
        this.requestCode = requestCode;
        this.targetClass = targetClass;
    }

    public ScreenRoute(String name, int requestCode, Class<?> targetClass, Bundle extras) {
        // Delegates so that name, requestCode and targetClass are set in one place. Only extras is
        // added here.
        this(name, requestCode, targetClass);
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getName() {
        return name;
    }
}
