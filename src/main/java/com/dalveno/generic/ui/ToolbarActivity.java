/*
 * Adds an up arrow to the action bar and fixes the onCreate order: base layout, action bar, the
 * subclass's initContentView(), then initialize(). Views are therefore bound only after the
 * subclass has set its layout.
 */
package com.dalveno.generic.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

public abstract class ToolbarActivity extends DalveNoBaseActivity {

  protected abstract void initContentView();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void setupActionBar() {
    ActionBar actionBar = this.getSupportActionBar();

    // Without an action bar from the theme, the up-arrow setup is skipped.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActionBar();

    initContentView();
    initialize();
  }
}
