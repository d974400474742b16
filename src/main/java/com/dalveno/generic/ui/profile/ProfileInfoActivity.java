/*
 * Shows the signed-in user's name, designation, code, markets and the current date. A user with
 * the attendance permission can record an IN or OUT attendance with GPS coordinates and, when
 * settings require it, a selfie. Location fixes from the fused provider and today's attendance
 * list from the server set two flags, locationFound and attendanceLoaded, and updateButtons
 * enables a button only when both are true. A click sets the attendance type, optionally runs the
 * camera, validates, and posts the shared attendance object. Success stores a "time,type" string
 * that showLastAttendance reads back, and a chosen shift filters the list request and is sent with
 * the submission.
 */
package com.dalveno.generic.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.AttendanceApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dao.product.DailyShiftTable;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.AttendanceType;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceListResponseData;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageCaptureListener;
import com.dalveno.generic.security.LocationHelper;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The activity handles the Play services callbacks itself: setupLocation registers it for
 * connection events, and onConnected registers it for location fixes.
 */
public class ProfileInfoActivity extends ToolbarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Built once in setupLocation. The same request drives both the location updates in
     * onConnected and the settings check in requestLocationSettings.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    private ImageCaptureHelper imageCapture;

    /**
     * Captured once in preInit. The date header and the day range of the attendance query both use
     * this instant, not the time of any later call.
     */
    private Calendar calendar;
    private UserDTO user;
    /**
     * Read from the local shift table. setupShiftSpinner inserts a null at index 0 as the prompt
     * entry, so spinner positions map directly onto this list.
     */
    private List<DailyShiftDTO> shifts;
    /**
     * Today's records for the user, in the order the server returns them. updateButtons reads only
     * the last element.
     */
    private List<UserAttendanceDTO> attendanceList;
    /**
     * Holds AttendanceType.IN.name() or AttendanceType.OUT.name() from the latest click. It is
     * read for validation, for the request body and for the stored last-attendance label.
     */
    private String attendanceType;

    private TextView dateMonthText, yearText, hourMinText, amPmText, nameText, designationText, codeText;
    private LinearLayout marketLayout;
    private TextView lastAttendanceText;
    private CardView waitingCard;
    private LinearLayout attendanceLayout;
    private LinearLayout shiftLayout;
    private Spinner shiftSpinner;
    private LinearLayout buttonSection;
    private Button inButton, outButton;

    /**
     * Zero means no fix yet: onLocationChanged and validateInputs both treat a zero coordinate as
     * missing.
     */
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Set once a fix with non-zero coordinates arrives and never reset, so later fixes only update
     * the coordinates.
     */
    private boolean locationFound = false;
    /**
     * The same object is reused for every submission. recordAttendance clears its selfie fields
     * before each one.
     */
    private UserAttendanceDTO attendance = new UserAttendanceDTO();
    /**
     * Together with locationFound, this gates updateButtons. It is cleared whenever the shift
     * selection changes.
     */
    private boolean attendanceLoaded = false;
    /**
     * The most recent list request. A response whose call is not this one is ignored, which drops
     * replies for a shift that is no longer selected.
     */
    private Call<AttendanceListResponse> attendanceListCall;
    /**
     * Keeps requestLocationSettings from starting a second check while one is pending or its
     * resolution dialog is showing.
     */
    private boolean checkingLocationSettings = false;
    /**
     * Read from config settings in onInitState. Together with imageRequiredOut, it decides per
     * type whether a selfie must be captured before submitting.
     */
    private boolean imageRequiredIn = false;
    private boolean imageRequiredOut = false;
    ImageCaptureListener imageListener = new ImageCaptureListener() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {

        }

        @Override
        public void onImageEncoded(String base64Image, String mime) {
            attendance.setSelfieImage(base64Image);
            attendance.setSelfieImageType(mime);
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_profile_info);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        inButton.setOnClickListener(v -> onInClick(v));
        outButton.setOnClickListener(v -> onOutClick(v));
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        this.imageRequiredIn = SettingsHelper.getBooleanSetting(this, ConfigSetting.IMAGE_REQUIRED_FOR_ATTENDANCE_IN);
        this.imageRequiredOut = SettingsHelper.getBooleanSetting(this, ConfigSetting.IMAGE_REQUIRED_FOR_ATTENDANCE_OUT);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected void preInit() {
        super.preInit();
        calendar = Calendar.getInstance();
        user = UserSession.getUser(this);
        // Starts the Play services connection. Location updates are requested later,
        // asynchronously, in onConnected.
        setupLocation();
        shifts = new DailyShiftTable(this).getAll();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        dateMonthText = findViewById(R.id.tv_date_month);
        yearText = findViewById(R.id.tv_year);
        hourMinText = findViewById(R.id.tv_hour_min);
        amPmText = findViewById(R.id.tv_am_pm);
        nameText = findViewById(R.id.tv_name);
        designationText = findViewById(R.id.tv_designation);
        codeText = findViewById(R.id.tv_code);
        TextView totalCustomerText = findViewById(R.id.tv_total_customer);
        marketLayout = findViewById(R.id.ll_market);
        lastAttendanceText = findViewById(R.id.tv_last_attendance_time);
        waitingCard = findViewById(R.id.cv_waiting_for_location);
        attendanceLayout = findViewById(R.id.ll_attendance);
        shiftLayout = findViewById(R.id.ll_shift);
        shiftSpinner = findViewById(R.id.spinner_shift);
        buttonSection = findViewById(R.id.ll_attendance_button_section);
        inButton = findViewById(R.id.btn_attendance_in);
        outButton = findViewById(R.id.btn_attendance_out);
    }

    @Override
    protected void loadData() {
        super.loadData();
        nameText.setText(String.format("%s", UserSession.getUserName(this)));
        designationText.setText(String.format("%s", UserSession.getUserDesignation(this)));
        codeText.setText(String.format("%s", UserSession.getUserCode(this)));
        // The date and time fields come from the calendar taken in preInit, so they show when the
        // screen was opened and do not advance.
        updateDateViews();
        showLastAttendance();
        // Sets up the shift spinner, which may start the attendance list request, then keeps the
        // buttons disabled until both location and list have arrived.
        refreshAttendance();
        showMarkets();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermitted(lastAttendanceText, AppPermission.SUBMIT_ATTENDANCE);
        setVisibleIfPermitted(attendanceLayout, AppPermission.SUBMIT_ATTENDANCE);
        setVisibleIfPermitted(buttonSection, AppPermission.SUBMIT_ATTENDANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 101: location settings resolution, 901: selfie capture
        if (requestCode == 101) {
            // Declining the location-settings dialog closes the screen; accepting it needs no
            // action here.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == 901) {
            // A cancelled capture ends the flow and nothing is submitted. On success, the helper
            // is told about the picture before attemptSubmit checks for the encoded selfie.
            if (resultCode == Activity.RESULT_OK) {
                if (imageCapture != null) imageCapture.onPictureCaptured();
                attemptSubmit();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough. Without both, no updates are requested, so
        // locationFound stays false and both buttons stay disabled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The cast selects the Play services LocationListener overload. Fixes then arrive in
            // onLocationChanged at the 10 second interval set in setupLocation.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, (LocationListener) this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Ends the location client connection before the activity is torn down.
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Coordinates are stored even when zero, but only a fix with both values non-zero
            // counts as found. For example, 0.0 and 90.4 leaves the waiting card visible.
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            LocationHelper.handleLocation(location);
            if (this.latitude != null && this.longitude != null && DataUtils.isDifferentDouble(this.latitude, 0.0) && DataUtils.isDifferentDouble(this.longitude, 0.0)) {
                this.locationFound = true;
                // Hides the waiting card and lets updateButtons enable a button if the attendance
                // list has also loaded.
                this.waitingCard.setVisibility(View.GONE);
                updateButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after the resolution dialog closes, clears the pending flag
        // so the check below runs again. On focus loss the flag is kept, and the call returns
        // early if a check is still pending.
        if (hasFocus) {
            if (checkingLocationSettings) {
                checkingLocationSettings = false;
            }
        }
        requestLocationSettings();
    }

    /**
     * Requests the user's attendance from the start to the end of the calendar day, filtered by
     * shift when one is selected, and hands the parsed body to handleAttendanceList. It makes no
     * request when VIEW_ATTENDANCE is not enabled or no user is stored, which leaves
     * attendanceLoaded false.
     */
    private void loadAttendanceList() {
        AppPermission permission = AppPermission.VIEW_ATTENDANCE;
        if (!PreferenceFlagUtil.isEnabled(this, permission)) return;
        if (user == null) return;
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        AttendanceApi service = retrofit.create(AttendanceApi.class);
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        search.setUserId(user.getId());
        search.setFromDateTime(DateUtils.startOfDayString(calendar));
        search.setToDateTime(DateUtils.endOfDayString(calendar));
        DailyShiftDTO shift = UiHelper.getSelectedItem(shiftSpinner, shifts);
        if (shift != null) {
            search.setShiftId(shift.getId());
        }
        Call<AttendanceListResponse> call = service.listAttendance(search);
        // Recorded so onResponse can tell this call apart from one made after a newer shift
        // selection.
        attendanceListCall = call;
        showProgress();
        call.enqueue(new Callback<AttendanceListResponse>() {
            @Override
            public void onResponse(Call<AttendanceListResponse> call, Response<AttendanceListResponse> response) {
                // Progress is hidden before the staleness check, so a stale reply still ends the
                // progress display.
                hideProgress();
                if (call != attendanceListCall) return;
                if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    if (response.isSuccessful() || response.body() != null) {
                        handleAttendanceList(response.body());
                    } else {
                        // A failed response is parsed from its error body with Jackson, so an
                        // error reply in the AttendanceListResponse shape goes through
                        // handleAttendanceList too. A body that fails to parse shows the exception
                        // message instead.
                        ResponseBody errorBody = response.errorBody();
                        try {
                            String body = errorBody.string();
                            ObjectMapper mapper = new ObjectMapper();
                            AttendanceListResponse result = mapper.readValue(body, AttendanceListResponse.class);
                            handleAttendanceList(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                        }
                    }
                } else {
                    // On 401 the token is refreshed and a dialog is shown; the list is not
                    // requested again here.
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AttendanceListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * A failure from checkResponse, or a missing data or content field, is shown as a dialog and
     * leaves attendanceLoaded false, so the buttons stay disabled. An empty content list still
     * counts as loaded and enables IN.
     */
    private void handleAttendanceList(AttendanceListResponse response) {
        try {
            checkResponse(response);
            AttendanceListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<UserAttendanceDTO> content = data.getContent();
            if (content == null) throw new ResponseException("Attendance List");
            this.attendanceList = content;
            attendanceLoaded = true;
            updateButtons();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void updateDateViews() {
        // Formats the month name with the day of month, the year in US digits, hour:minute and the
        // AM/PM marker, all from the same calendar.
        dateMonthText.setText(String.format("%s %s", DateUtils.formatMonthName(calendar), calendar.get(Calendar.DATE)));
        yearText.setText(String.format(Locale.US, "%d", calendar.get(Calendar.YEAR)));
        hourMinText.setText(String.format("%s:%s", DateUtils.formatHour(calendar), DateUtils.formatMinute(calendar)));
        amPmText.setText(String.format("%s", DateUtils.formatAmPm(calendar)));
    }

    private void setupLocation() {
        // Uses high accuracy, with both the interval and the fastest interval at 10,000 ms, so
        // fixes arrive no more often than every 10 seconds.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous; onConnected starts the updates once the client is ready.
        apiClient.connect();
    }

    /**
     * For each non-null market of the user, appends a divider, then a row for the market itself
     * when it has a level, then one row for each parent market that has a level. For example, a
     * market with two levelled parents adds one divider and three rows.
     */
    private void showMarkets() {
        if (user != null) {
            List<MarketDTO> userMarkets = user.getMarketList();
            if (userMarkets != null) {
                for (MarketDTO userMarket : userMarkets) {
                    if (userMarket != null) {
                        marketLayout.addView(createDividerView());
                        if (userMarket.getMarketLevel() != null) {
                            View marketListItem = createInfoRow(
                                    userMarket.getMarketLevel().getMarketLevelName(),
                                    userMarket.getMarketName(),
                                    userMarket.getMarketCode()
                            );
                            marketLayout.addView(marketListItem);
                        }
                        List<MarketDTO> parentMarkets = userMarket.getParentMarketList();
                        if (parentMarkets != null) {
                            for (MarketDTO market : parentMarkets) {
                                if (market != null && market.getMarketLevel() != null) {
                                    View marketListItem = createInfoRow(
                                            market.getMarketLevel().getMarketLevelName(),
                                            market.getMarketName(),
                                            market.getMarketCode()
                                    );
                                    marketLayout.addView(marketListItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a horizontal row with the bold key and a colon, followed by "name - code", placed 16
     * dp below the previous view. A null name or code is printed as the text null by
     * String.format.
     */
    private View createInfoRow(String key, String name, String code) {
        LinearLayout marketListItem = new LinearLayout(this);
        LinearLayout.LayoutParams marketListItemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        marketListItemParams.setMargins(0, dpToPx(16), 0, 0);
        marketListItem.setLayoutParams(marketListItemParams);

        TextView marketKeyText = new TextView(this);
        marketKeyText.setText(String.format("%s:   ", key));
        marketKeyText.setTypeface(null, Typeface.BOLD);
        marketListItem.addView(marketKeyText);

        TextView marketNameCodeText = new TextView(this);
        marketNameCodeText.setText(String.format("%s - %s", name, code));
        marketListItem.addView(marketNameCodeText);
        return marketListItem;
    }

    /**
     * Fills the last-attendance text from the value stored by handleSubmitResponse. It falls back
     * to the placeholder time and the generic attendance label when nothing is stored or a token
     * is missing.
     */
    private void showLastAttendance() {
        if (!PreferenceFlagUtil.isEnabled(this, AppPermission.SUBMIT_ATTENDANCE)) return;
        // Stored as "<millis>,<attendance type display name>"
        String lastAttendance = AttendancePrefs.getLastAttendance(this);
        String time = getResources().getString(R.string.dummy_string);
        String attendanceName = getResources().getString(R.string.attendance);
        if (lastAttendance != null) {
            try {
                // Token 0 is the time in milliseconds and token 1 the display name. If formatting
                // the time throws, the name assignment is skipped too, so both defaults remain.
                String[] tokens = lastAttendance.split(",");
                try {
                    if (tokens.length > 0) {
                        time = DateUtils.formatMillisDateTime(tokens[0]);
                    }
                    if (tokens.length > 1) {
                        attendanceName = tokens[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastAttendanceText.setText(String.format(getResources().getString(R.string.user_attendance_last_time), attendanceName, time));
    }

    /**
     * A full-width black bar 2 dp high, spaced 16 dp below the previous view, placed before each
     * market group.
     */
    private View createDividerView() {
        LinearLayout divider = new LinearLayout(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(2)
        );
        dividerParams.setMargins(0, dpToPx(16), 0, 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        return divider;
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds positive values to the
     * nearest pixel. For example, 16 dp at density 1.33 gives 21.28, plus 0.5 is 21.78, which is
     * cast to 21.
     */
    private int dpToPx(int dp) {
        double px = dp * getResources().getDisplayMetrics().density;
        return (int) (px + 0.5);
    }

    /**
     * Asks Play services whether the device settings satisfy locationRequest. The flag is set
     * before the asynchronous check and cleared here only on SUCCESS; in the other cases it stays
     * set until onWindowFocusChanged sees focus return.
     */
    private void requestLocationSettings() {
        if (checkingLocationSettings) return;
        checkingLocationSettings = true;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Requests that the resolution dialog always be offered when the settings need changing.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(final LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        checkingLocationSettings = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    ProfileInfoActivity.this,
                                    101
                            );
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        break;
                }
            }

        });
    }

    /**
     * A new helper is created for each capture, with the listener that writes into the shared
     * attendance object. The result is handled under code 901 in onActivityResult.
     */
    private void startImageCapture() {
        imageCapture = new ImageCaptureHelper(this, imageListener);
        imageCapture.startCamera();
    }

    /**
     * Starts the camera when the chosen type needs a selfie; otherwise it goes straight to
     * validation and submission.
     */
    private void proceedWithAttendance() {
        if (
                (DataUtils.matchesText(attendanceType, AttendanceType.IN.name()) && imageRequiredIn) ||
                        (DataUtils.matchesText(attendanceType, AttendanceType.OUT.name()) && imageRequiredOut)
        ) {
            startImageCapture();
        } else {
            attemptSubmit();
        }
    }

    /**
     * Entry point for both buttons. The type set here is later read by proceedWithAttendance,
     * validateInputs, submitAttendance and handleSubmitResponse.
     */
    private void recordAttendance(String type) {
        this.attendanceType = type;
        attendance.setSelfieImage(null);
        attendance.setSelfieImageType(null);
        proceedWithAttendance();
    }

    private void onInClick(View v) {
        recordAttendance(AttendanceType.IN.name());
    }

    private void onOutClick(View v) {
        recordAttendance(AttendanceType.OUT.name());
    }

    /**
     * Once both location and list are in, exactly one button is enabled: OUT when the last record
     * is IN, otherwise IN. Until then both are disabled and tinted gray.
     */
    private void updateButtons() {
        if (locationFound && attendanceLoaded) {
            boolean inButtonEnabled = true;
            if (DataUtils.isNotEmptyCollection(attendanceList)) {
                // Only the final record matters. For example, [IN, OUT] enables IN again, [IN]
                // enables OUT, and an empty list enables IN.
                UserAttendanceDTO lastAttendance = attendanceList.get(attendanceList.size() - 1);
                if (DataUtils.matchesText(lastAttendance.getAttendanceType(), AttendanceType.IN.name())) {
                    inButtonEnabled = false;
                }
            }
            inButton.setEnabled(inButtonEnabled);
            outButton.setEnabled(!inButtonEnabled);
            // Returns here so the cleared OUT tint is not overwritten by the gray filter at the
            // end.
            if (!inButtonEnabled) {
                inButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                outButton.getBackground().setColorFilter(null);
                return;
            } else {
                inButton.getBackground().setColorFilter(null);
            }
        } else {
            inButton.setEnabled(false);
            outButton.setEnabled(false);
            inButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        // Reached when IN is the enabled button or neither is, so OUT is grayed in both cases.
        outButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
    }

    private void refreshAttendance() {
        setupShiftSpinner();
        updateButtons();
    }

    /**
     * With no stored shifts, the spinner is hidden and the list loads at once without a shift
     * filter. Otherwise the list loads only after a real shift is chosen.
     */
    private void setupShiftSpinner() {
        if (this.shifts == null) shifts = new ArrayList<>();
        boolean empty = DataUtils.isEmptyCollection(shifts);
        if (empty) {
            setVisible(shiftLayout, false);
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.SUBMIT_ATTENDANCE)) {
                loadAttendanceList();
            }
            return;
        }
        setVisible(shiftLayout, true);
        List<String> shiftNames = new ArrayList<>();
        // A null first entry stands for the "select shift" prompt
        if (shifts.isEmpty() || shifts.get(0) != null) {
            shifts.add(0, null);
        }
        for (DailyShiftDTO shift : shifts) {
            String shiftName = shift == null ? getResources().getString(R.string.attendance_shift_select) : shift.getName();
            shiftNames.add(shiftName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, shiftNames);
        shiftSpinner.setAdapter(adapter);
        // A size of 2 means one real shift after the prompt, so that shift is selected
        // automatically. For example, [null, Morning] selects position 1.
        if (shifts.size() == 2) {
            shiftSpinner.setSelection(1);
        } else {
            shiftSpinner.setSelection(0);
        }
        shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection change discards the previous list and disables both buttons.
                // Clearing attendanceListCall makes an in-flight reply for the old shift be
                // ignored.
                attendanceList = null;
                attendanceLoaded = false;
                attendanceListCall = null;
                updateButtons();
                // Position 0 is the prompt, so no request is made and the buttons stay disabled.
                if (position == 0) return;
                boolean allowed = PreferenceFlagUtil.isEnabled(context, AppPermission.SUBMIT_ATTENDANCE);
                if (allowed) loadAttendanceList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Fills the shared attendance object with the latest coordinates, the clicked type and the
     * selected shift, then posts it with an explicit auth header. Responses follow the same
     * success, error-body and 401 paths as loadAttendanceList, ending in handleSubmitResponse.
     */
    private void submitAttendance() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        AttendanceApi service = retrofit.create(AttendanceApi.class);
        attendance.setLatitude(latitude);
        attendance.setLongitude(longitude);
        attendance.setAttendanceType(attendanceType);
        DailyShiftDTO selectedShift = UiHelper.getSelectedItem(shiftSpinner, shifts);
        attendance.setShift(selectedShift);
        Call<BaseAddResponse> call = service.addAttendance(AuthHeaderProvider.getAuthHeader(this), attendance);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    if (response.isSuccessful() || response.body() != null) {
                        handleSubmitResponse(response.body());
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        try {
                            String body = errorBody.string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse result = mapper.readValue(body, BaseAddResponse.class);
                            handleSubmitResponse(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                        }
                    }
                } else {
                    // A 401 refreshes the token and shows a dialog; the attendance is not resent
                    // here.
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Success requires data with a non-null id. Only then is the last attendance stored as the
     * current time in milliseconds and the type's display name, joined by a comma, in the form
     * showLastAttendance splits.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            if (data.getId() == null) throw new ResponseException("Id");
            AttendancePrefs.setLastAttendance(this, System.currentTimeMillis() + "," + AttendanceType.findByName(attendanceType).getDisplayName());
            showResourceMessageDialog(R.string.dialog_title_success, R.string.user_attendance_submit_successful);
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Called directly for types without a required selfie, and from onActivityResult after a
     * capture.
     */
    private void attemptSubmit() {
        if (validateInputs()) {
            submitAttendance();
        }
    }

    /**
     * Returns true when both coordinates are non-null and non-zero and, if the current type
     * requires a selfie, one has been encoded; otherwise it shows one toast and returns false. For
     * example, OUT with imageRequiredOut set and no selfie shows the image message, and a zero
     * latitude shows the location message whatever the type.
     */
    private boolean validateInputs() {
        int id;
        if (latitude == null || longitude == null || DataUtils.isSameDouble(latitude, 0.0) || DataUtils.isSameDouble(longitude, 0.0)) {
            id = R.string.user_attendance_location_validation;
        } else if (
                (DataUtils.matchesText(attendanceType, AttendanceType.IN.name()) && imageRequiredIn) ||
                        (DataUtils.matchesText(attendanceType, AttendanceType.OUT.name()) && imageRequiredOut)
        ) {
            if (DataUtils.isNullOrEmpty(attendance.getSelfieImage())) {
                id = R.string.user_attendance_image_validation;
            } else {
                return true;
            }
        } else {
            return true;
        }
        showToastResource(id);
        return false;
    }

}
