/*
 * Main screen after login: shows the user's profile and a grid of menu entries, and starts
 * periodic location tracking. onCreate starts a remote-config update check and then initialize,
 * which sets up location through the application object and caches it in app. Later settings
 * checks, logout and activity results use that field, so startLocationAlarm must run before them.
 * Window focus changes drive the location-settings check, with locationRequested keeping at most
 * one check or resolution dialog pending. Logout undoes the location setup, clears preferences and
 * returns to the login screen.
 */
package com.dalveno.generic.ui.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.model.ClassRoute;
import com.dalveno.generic.security.DashboardMenuBuilder;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.PreferenceUtils;
import com.dalveno.generic.util.UpdateDialog;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.receiver.LocationBroadcastReceiver;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.ui.profile.ProfileInfoActivity;
import com.dalveno.walton.R;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DashboardActivity extends DalveNoBaseActivity {

    private LinearLayout profileLayout;
    private ImageView signOutButton;
    private ImageView profileImage;
    private TextView nameView;
    private TextView designationView;
    private GridView gridView;

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private DalveNoApplication app;
    /**
     * True while a settings check or its resolution dialog is pending; checkLocationSettings sets
     * it, and a SUCCESS result or regained window focus clears it.
     */
    private boolean locationRequested = false;
    UpdateDialog updateDialog;
    FirebaseRemoteConfig remoteConfig;

    private void showLogoutDialog() {
        showConfirmDialog(R.string.dialog_title_warning,
                R.string.dashboard_logout_message,
                (dialog, id) -> logout(dialog, id), null);
    }

    private void startLocationAlarm() {
        //Trigger Location Alarm
        app = (DalveNoApplication) getApplication();
        app.buildGoogleApiClient();
        app.createLocationRequest();
        app.startLocationMonitoringService();
        app.setActivity(this);
        app.startLocationUpdateService();
        app.connectGoogleApi();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocationBroadcastReceiver.class);
        // Request code 0 and flags 0 identify the PendingIntent that logout later passes to
        // cancel.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (alarmManager != null) {
            // The first broadcast fires at once, then every 5 * 60 * 1000 = 300000 ms (five
            // minutes), on elapsed time that keeps counting during sleep and wakes the device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    5 * 60 * 1000L, alarmIntent);
        }
    }

    /**
     * Stops location updates, cancels the repeating alarm with the same PendingIntent and sends
     * STOP_SERVICE to the monitoring service through startService. It then clears stored
     * preferences and opens login; dialog and id come from the button callback and are not read.
     */
    private void logout(DialogInterface dialog, int id) {
        //logout
        if (app != null) {
            app.stopLocationUpdates();
        }
        alarmManager.cancel(alarmIntent);
        Intent intent = new Intent(this, LocationMonitoringService.class);
        intent.setAction("STOP_SERVICE");
        startService(intent);
        PreferenceUtils.clearPrefs(this);
        goToLogin();
    }

    private void onProfileClick(View v) {
        //show profile
        openProfile();
    }

    private void onSignOutClick(View v) {
        showLogoutDialog();
    }

    private void onAttendanceConfirmed(DialogInterface dialog, int which) {
        openProfile();
    }

    /**
     * Asks for today's attendance only when the SUBMIT_ATTENDANCE flag is on. The first
     * comma-separated part of the stored value holds milliseconds, so "12345,x" gives 12345. A
     * missing or unparseable value leaves time at 0, and that time is then compared with the
     * current day. OK opens the profile screen; Later only closes the dialog.
     */
    private void checkAttendance() {
        if(!PreferenceFlagUtil.isEnabled(this, AppPermission.SUBMIT_ATTENDANCE)) return;
        String lastAttendance = AttendancePrefs.getLastAttendance(this);
        long time = 0;
        if (lastAttendance != null) {
            try {
                String[] parts = lastAttendance.split(",");
                try {
                    time = Long.valueOf(parts[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        java.util.Calendar lastAttendanceTime = DateUtils.calendarFromMillis(time);
        if(!DateUtils.isSameDay(java.util.Calendar.getInstance(), lastAttendanceTime)) {
            AlertDialog confirmDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_message)
                    .setMessage(R.string.attendance_submit_request)
                    .setCancelable(true)
                    .setPositiveButton(R.string.action_dialog_ok,
                            (dialog, which) -> onAttendanceConfirmed(dialog, which))
                    .setNegativeButton(R.string.action_dialog_later, null)
                    .create();
            confirmDialog.show();
        }
    }

    private void loadDashboardGrid() {
        List<ClassRoute> items = DashboardMenuBuilder.buildMenuItems(this);
        DashboardGridAdapter adapter = new DashboardGridAdapter(this, items);
        gridView.setAdapter(adapter);
    }

    private void loadProfile() {
        //load profile image
        loadProfileImage();
        //Load name
        String userName = UserSession.getUserName(this);
        // A null name or designation leaves whatever text the view already shows.
        if (userName != null) {
            nameView.setText(userName);
        }
        //Load designation
        String designation = UserSession.getUserDesignation(this);
        if (designation != null) {
            designationView.setText(designation);
        }
    }

    private void loadProfileImage() {
        // Any exception while building or starting the Picasso request is printed, and the view
        // keeps its current image; otherwise ic_user shows while loading and on error.
        try {
            RequestCreator image = Picasso.get().load(UserSession.getUserImageUrl(this));
            image.placeholder(getResources().getDrawable(R.drawable.ic_user));
            image.error(getResources().getDrawable(R.drawable.ic_user));
            image.transform(new CircleTransform());
            image.into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLocationSettings() {
        // Returns while an earlier check or its dialog is still pending, so repeated focus changes
        // do not stack requests.
        if (locationRequested) {
            return;
        }
        locationRequested = true;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(app.getLocationRequest());
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(app.getGoogleApiClient(), builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS clears the flag. RESOLUTION_REQUIRED opens the system dialog with
                // request code 101, answered in onActivityResult, and leaves the flag set until
                // focus returns, as does any other status.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationRequested = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(DashboardActivity.this, 101);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    private void goToLogin() {
        //goto login
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void openProfile() {
        //goto profile
        Intent profileIntent = new Intent(this, ProfileInfoActivity.class);
        startActivity(profileIntent);
    }


    /**
     * Each key read below gets an in-app default, so a key missing remotely still yields a value.
     */
    public void checkForUpdate() {
// set in-app defaults
        HashMap<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("update_title", "Update Available");
        remoteConfigDefaults.put("update_description", "A new version of the application is available please click below to update the latest version.");
        remoteConfigDefaults.put("force_update_version", "138");
        remoteConfigDefaults.put("latest_version", "138");

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
        // Settings allow fetches at most every 3600 s, while this fetch accepts cached values up
        // to 4 hours old (14400 s). The values are read once the fetched ones are activated.
        remoteConfig.fetch(TimeUnit.HOURS.toSeconds(4)).onSuccessTask(fetched -> remoteConfig.activate()).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String mUpdateTitle = getRemoteString("update_title", remoteConfigDefaults);
                    String mUpdateDescription = getRemoteString("update_description", remoteConfigDefaults);
                    // Both version values are parsed as integers, but only mLatestVersionCode
                    // decides the dialog: a remote latest of "140" against 138 shows it, while
                    // "138" does not.
                    Integer mForceUpdateVersionCode = Integer.parseInt(getRemoteString("force_update_version", remoteConfigDefaults));
                    Integer mLatestVersionCode = Integer.parseInt(getRemoteString("latest_version", remoteConfigDefaults));
                    Integer currentVersionCode = 138;
                    // The dialog appears only when the remote latest version is higher than this
                    // build's code and this screen is still alive. It cannot be cancelled, and its
                    // width is set after show() once its window exists.
                    if (mLatestVersionCode > currentVersionCode && !isDestroyed()) {
                        updateDialog = new UpdateDialog(DashboardActivity.this, mUpdateTitle, mUpdateDescription, true);
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                        Window window = updateDialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

                    }
                } else {
                    Toast.makeText(DashboardActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Remote Config's getString returns "" when a key has no value, and in that case the in-app
     * default for the key is returned.
     */
    public String getRemoteString(String key, HashMap<String, Object> defaultData) {
        String value = remoteConfig.getString(key);
        return TextUtils.isEmpty(value) ? (String) defaultData.get(key) : value;
    }

    @Override
    protected void initialize() {
        super.initialize();
        startLocationAlarm();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        profileLayout.setOnClickListener(v -> onProfileClick(v));
        //sign out click
        signOutButton.setOnClickListener(v -> onSignOutClick(v));
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        TokenRefresher.refreshToken(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        profileImage = findViewById(R.id.iv_user_profile);
        nameView = findViewById(R.id.tv_name);
        designationView = findViewById(R.id.tv_designation);
        profileLayout = findViewById(R.id.ll_profile);
        signOutButton = findViewById(R.id.iv_sign_out);
        gridView = findViewById(R.id.gridView);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadProfile();
        loadDashboardGrid();
        checkAttendance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that checkLocationSettings passes to startResolutionForResult.
        switch (requestCode) {
            //location request resolution result
            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // When the user accepts, the application's onConnected runs again with no
                        // bundle. The last location is requested only if fine or coarse location
                        // permission is granted, because the call needs one of them.
                        app.onConnected(null);
                        // All required changes were successfully made
                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                                || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            LocationServices.FusedLocationApi.getLastLocation(app.getGoogleApiClient());
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining the settings change shows a warning that location is
                        // mandatory.
                        showResourceMessageDialog(R.string.dialog_title_warning, R.string.dashboard_location_mandatory);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The update check starts before initialize, and its callback may show the update dialog
        // after onCreate has returned.
        checkForUpdate();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        initialize();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Trace: the first focus with the flag clear starts a check and sets the flag. The
        // resolution dialog takes focus away, and that call returns early. Closing the dialog
        // restores focus, clears the flag and starts a new check.
        if (hasFocus && locationRequested) {
            locationRequested = false;
        }
        checkLocationSettings();
    }
}
