/*
 * Shows one warning dialog as soon as the activity is created. Its message is a format string
 * filled in with the app name, and tapping OK finishes the activity.
 */
package com.dalveno.generic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.walton.R;

/** Blank activity that warns that location is turned off and closes on confirmation. */
public class BlankActivity extends AppCompatActivity {

  /**
   * Has the DialogInterface.OnClickListener shape so the positive button can close this screen; it
   * ignores both arguments.
   */
  private void finishOnClick(DialogInterface dialogInterface, int i) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("BlankActivity", "Activity onCreate()");
    // Any exception raised while building or showing the dialog is printed and swallowed, which
    // leaves the activity open without a dialog.
    try {
      new AlertDialog.Builder(this)
          .setTitle(R.string.dialog_title_warning)
          .setMessage(
              String.format(
                  getResources().getString(R.string.location_gps_turned_off),
                  getResources().getString(R.string.app_name)))
          .setCancelable(true)
          .setPositiveButton(R.string.action_dialog_ok, (d, i) -> finishOnClick(d, i))
          .create()
          .show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
