/*
 * Entry screen. On creation it requests all permissions and then starts an asynchronous check for
 * an app update. Once permissions are granted, it opens the dashboard if an access token is stored
 * and the login screen otherwise, finishing itself either way; if they are denied, it finishes and
 * kills the process. For an available update the flexible flow is preferred, and the immediate
 * flow is used only when flexible is not allowed. The flexible flow registers
 * installStateListener, which shows a restart snackbar once the download completes. The listener
 * is removed after the download, when the flow fails or cannot start, and on destroy.
 */
package com.dalveno.generic.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.dalveno.generic.security.PermissionCallback;
import com.dalveno.generic.security.PermissionHelper;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.walton.R;
import com.google.android.gms.vision.L;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

/** Application main activity. Is responsible for managing permissions. */
public class MainActivity extends DalveNoBaseActivity implements PermissionCallback {

  /**
   * Request code for the update flow, matched again in onActivityResult.
   */
  private static final int APP_UPDATE_CODE = 530;
  private PermissionHelper permissionManager;
  private AppUpdateManager appUpdateManager;
  private InstallStateUpdatedListener installStateListener;

  /**
   * The listener is only created here; it is registered later in onUpdateInfo, which runs when the
   * asynchronous query succeeds.
   */
  private void checkForAppUpdate() {
    appUpdateManager = AppUpdateManagerFactory.create(this);

    // Requests information on available updates.
    Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
    installStateListener = this::onInstallState;

    // Checks that the platform will allow the specified type of update.
    appUpdateInfo.addOnSuccessListener(this::onUpdateInfo);
  }

  private void navigateToNextScreen() {
    // Only a null token sends the user to login; any stored token leads to the dashboard.
    if (SessionPreferences.getAccessToken(this) == null) {
      openLogin();
    } else {
      openDashboard();
    }
  }

  private void initPermissions() {
    permissionManager = new PermissionHelper(this);
    permissionManager.requestAllPermissions(this);
  }

  private void onInstallState(InstallState installState) {
    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
      // After the update is downloaded, show a notification
      // and request user confirmation to restart the app.
      showUpdateFinishedSnackbar();
    }
  }

  /**
   * When both update types are allowed, the flexible one wins. The listener is registered before
   * the flow starts so that the DOWNLOADED state is not missed.
   */
  private void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
        appUpdateManager.registerListener(installStateListener);
        startFlexibleUpdate(appUpdateInfo);
      } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
        startImmediateUpdate(appUpdateInfo);
      }
    }
  }

  private void completeUpdate(View view) {
    appUpdateManager.completeUpdate();
  }

  /**
   * The indefinite snackbar stays until the user taps Restart, which calls completeUpdate() to
   * install the downloaded update. No further install states are needed, so the listener is
   * removed.
   */
  private void showUpdateFinishedSnackbar() {
    Snackbar snackbar =
        Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.update_finished),
            Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(getString(R.string.restart), this::completeUpdate);
    snackbar.setActionTextColor(getResources().getColor(R.color.colorBlue));
    snackbar.show();
    unregisterUpdateListener();
  }

  private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
    try {
      appUpdateManager.startUpdateFlowForResult(
          appUpdateInfo, AppUpdateType.FLEXIBLE, this, APP_UPDATE_CODE);
    } catch (IntentSender.SendIntentException e) {
      // The flexible flow could not start, so the listener registered in onUpdateInfo is removed.
      e.printStackTrace();
      unregisterUpdateListener();
    }
  }

  private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
    try {
      appUpdateManager.startUpdateFlowForResult(
          appUpdateInfo, AppUpdateType.IMMEDIATE, this, APP_UPDATE_CODE);
    } catch (IntentSender.SendIntentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Finishing removes this screen from the back stack, so pressing back in the dashboard does not
   * return here; openLogin does the same.
   */
  private void openDashboard() {
    startActivity(new Intent(this, DashboardActivity.class));
    finish();
  }

  private void openLogin() {
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  /**
   * The null checks let this run from onDestroy or from error paths even before the manager or the
   * listener exists.
   */
  private void unregisterUpdateListener() {
    if (appUpdateManager != null && installStateListener != null)
      appUpdateManager.unregisterListener(installStateListener);
  }

  @Override
  public void onPermissionsGranted() {
    navigateToNextScreen();
  }

  @Override
  public void onPermissionsDenied() {
    finish();
    // The process is killed after finish(), so the app does not keep running without the
    // permissions.
    Process.killProcess(Process.myPid());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any non-OK result for the update flow, such as the user declining it, removes the listener.
    // super has already run the base REFRESH handling.
    if (requestCode == APP_UPDATE_CODE) {
      if (resultCode != RESULT_OK) {
        L.d("Update flow failed! Result code: " + resultCode);
        unregisterUpdateListener();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    initPermissions();
    checkForAppUpdate();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // Forwards the result to the helper created in initPermissions().
    permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    unregisterUpdateListener();
    super.onDestroy();
  }
}
