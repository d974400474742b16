/*
 * Names a screen route by a target class, passing every argument unchanged to the matching
 * ScreenRoute constructor.
 */
package com.dalveno.generic.model;

import android.os.Bundle;

public class ClassRoute extends ScreenRoute {
    public ClassRoute(String name, int iconId, Class<?> targetClass) {
        super(name, iconId, targetClass);
    }

    public ClassRoute(String name, int iconId, Class<?> targetClass, Bundle extras) {
        super(name, iconId, targetClass, extras);
    }
}
