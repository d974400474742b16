/*
 * Requests a fixed set of location, storage, phone-state and camera permissions and reports the
 * result to a PermissionCallback. requestAllPermissions counts which permissions are already
 * granted and either reports success at once or asks the system with request code 101. The host
 * activity must forward its result to onRequestPermissionsResult. Any denial shows an error dialog
 * whose OK button reports onPermissionsDenied, with a separate message when a permission can no
 * longer be asked for.
 */
package com.dalveno.generic.security;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.walton.R;

public class PermissionHelper {
  private static final String TAG = PermissionHelper.class.getName();

  private static String[] PERMISSIONS = {
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.CAMERA
  };

  private PermissionCallback listener;

  public PermissionHelper(PermissionCallback listener) {
    this.listener = listener;
  }

  /**
   * A permission counts as held only when checkSelfPermission returns PERMISSION_GRANTED for it.
   */
  private void checkAndRequest(final Activity context, String[] PERMISSION_ARRAY, int REQUEST_CODE) {
    int grantedCount = 0;
    for (String permission : PERMISSION_ARRAY) {
      int hasPermission = ContextCompat.checkSelfPermission(context, permission);
      if (hasPermission == PackageManager.PERMISSION_GRANTED) {
        grantedCount++;
      }
    }
    // When everything is granted, the callback fires immediately; otherwise the whole array is
    // requested again, including permissions already held.
    if (grantedCount == PERMISSION_ARRAY.length) {
      listener.onPermissionsGranted();
    } else if (grantedCount < PERMISSION_ARRAY.length) {
      try {
        ActivityCompat.requestPermissions(context, PERMISSION_ARRAY, REQUEST_CODE);
      } catch (Exception e) {
        Log.e(TAG, "Permission Exception: " + e.toString());
      }
    }
  }

  /**
   * Pressing OK on either error dialog reports the denial to the listener.
   */
  private void onDialogOk(DialogInterface dialog, int which) {
    listener.onPermissionsDenied();
  }

  private void showErrorDialog(Context context, int stringRes) {
    new AlertDialog.Builder(context)
            .setTitle(R.string.dialog_title_error)
            .setMessage(stringRes)
            .setPositiveButton(R.string.action_dialog_ok, (dialog, which) -> onDialogOk(dialog, which))
            .create()
            .show();
  }

  public void requestAllPermissions(Context context) {
    final int REQUEST_CODE = 101;
    // Below API 23 permissions are granted at install time, so success is reported without asking;
    // on newer versions the context is cast to Activity, so it must be one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      checkAndRequest((Activity) context, PERMISSIONS, REQUEST_CODE);
    } else {
      listener.onPermissionsGranted();
    }
  }

  public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    final int REQUEST_CODE = 101;
    // The same code 101 used for the request; results for any other code are ignored, and nothing
    // is reported for them.
    if (requestCode == REQUEST_CODE) {
      // Empty arrays mean the request was interrupted: a cancellation, neither granted nor denied
      if (grantResults.length == 0) {
        return;
      }
      int grantedCount = 0;
      boolean permanentlyDenied = false;
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          grantedCount++;
        } else {
          // No rationale after a denial means the user chose not to be asked again
          boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
          if (showRationale) {
          } else {
            permanentlyDenied = true;
          }
        }
      }
      // A single permanently denied permission is enough to pick the permanent-denial message over
      // the ordinary one.
      if (permanentlyDenied) {
        showErrorDialog(context, R.string.permission_denied_permanently_message);
      } else {
        // Only when every result is granted does the listener hear success; one denial among five
        // shows the ordinary denial dialog.
        if (grantedCount < grantResults.length) {
          showErrorDialog(context, R.string.permission_denied_message);
        } else {
          listener.onPermissionsGranted();
        }
      }
    }
  }

}
