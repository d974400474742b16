/*
 * Adds a Done button to a toolbar screen. bindViews finds the button and setListeners wires it, in
 * the order initialize() calls them, and each tap calls the subclass's onDone().
 */
package com.dalveno.generic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.walton.R;

public abstract class DoneButtonActivity extends ToolbarActivity {

  private Button doneButton;

  protected abstract void onDone();

  private void onDoneClicked(View view) {
    onDone();
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    doneButton.setOnClickListener(this::onDoneClicked);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    doneButton = findViewById(R.id.btn_done);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
