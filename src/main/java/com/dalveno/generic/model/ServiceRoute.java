/*
 * A ScreenRoute whose second constructor argument is named requestCode but is stored as the icon
 * id, so getIconId returns it.
 */
package com.dalveno.generic.model;

import android.os.Bundle;

public class ServiceRoute extends ScreenRoute {
    public ServiceRoute(String name, int requestCode, Class<?> targetClass) {
        super(name, requestCode, targetClass);
    }

    public ServiceRoute(String name, int requestCode, Class<?> targetClass, Bundle extras) {
        super(name, requestCode, targetClass, extras);
    }
}
