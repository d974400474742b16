/*
 * A ScreenRoute that carries a ready Intent, built through the two-argument super constructor, so
 * its targetClass and extras stay null.
 */
package com.dalveno.generic.model;

import android.content.Intent;

public class IntentRoute extends ScreenRoute {
    private Intent intent;

    public IntentRoute(String name, int iconId, Intent intent) {
        super(name, iconId);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
