/*
 * Records a field visit to either a distributor or a customer. Active visit types and statuses are
 * fetched from the server, filtered by the IS_PRIMARY extra, and fill two spinners whose first
 * entry is a select prompt. Fused location updates keep the latest coordinates. Start snapshots
 * them as check-in and starts a chronometer. Submit validates the form, snapshots check-out
 * coordinates and elapsed seconds, and posts a VisitDTO with Base64 images collected from gallery
 * or camera. loadData needs isPrimary from onInitVars, and setListeners needs the views found in
 * bindViews.
 */
package com.dalveno.generic.ui.visit;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.dto.VisitStatusDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.permission.VisitFor;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageCaptureListener;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.api.VisitApi;
import com.dalveno.generic.api.VisitStatusApi;
import com.dalveno.generic.api.VisitTypeApi;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.VisitStatusListResponse;
import com.dalveno.generic.response.VisitStatusListResponseData;
import com.dalveno.generic.response.VisitTypeListResponse;
import com.dalveno.generic.response.VisitTypeListResponseData;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Receives Play Services connection and location callbacks itself. It also implements
 * ResultListener, but its onResult does nothing.
 */
public class VisitAddActivity extends ToolbarActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,
        ResultListener {

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Latest fix written by onLocationChanged. Both stay 0.0 until the first update arrives, so a
     * visit started before any fix records 0,0 as its check-in.
     */
    private Double longitude = 0.0d, latitude = 0.0d;

    private Button submitButton;
    private ImageButton startButton;
    private Spinner visitTypeSpinner;
    private Spinner visitStatusSpinner;
    private EditText descriptionInput;
    private ImageView browseButton;
    private ImageView captureButton;
    private LinearLayout imageContainer;
    private ImageCaptureHelper imagePicker;
    /**
     * Keeps a second settings check from starting while one is pending. It is cleared on SUCCESS
     * and whenever the window regains focus.
     */
    private boolean isLocationRequested = false;
    private LinearLayout bodyLayout;
    private TextView noImageText;
    private Chronometer chronometer;

    /**
     * Parallel lists: removeImage drops the same index from both, so entry i here is meant to
     * match imageViews entry i.
     */
    private List<VisitImageDTO> imageList = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * True selects distributor filters and sends the distributor; false selects customer filters
     * and sends the customer. It stays null when the intent has no extras.
     */
    private Boolean isPrimary;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    /**
     * After populate*Spinner runs, position 0 of each list holds a null prompt entry, so a spinner
     * position indexes its list directly.
     */
    private List<VisitTypeDTO> visitTypes;
    private List<VisitStatusDTO> visitStatuses;

    /**
     * Created lazily by whichever comes first, onImageEncoded or stopVisit, and reused afterwards.
     */
    private VisitDTO visit;
    private LocationDTO checkInLocation;
    private LocationDTO checkOutLocation;
    /**
     * Coordinate snapshots taken by startVisit and stopVisit. duration is in whole seconds.
     */
    private double startLongitude, startLatitude;
    private double stopLongitude, stopLatitude;
    private long duration;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visit_add);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // connect() is asynchronous; location updates are requested later in onConnected.
        setupLocationClient();
    }

    @Override
    protected void onInitVars() {
        // A present bundle without IS_PRIMARY yields false. With no bundle at all, the three
        // fields are left unset.
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The method references route to the small click wrappers further down, which only
        // delegate.
        browseButton.setOnClickListener(this::onBrowseClick);
        captureButton.setOnClickListener(this::onCaptureClick);
        startButton.setOnClickListener(this::onStartClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Two independent asynchronous requests. Each fills its own spinner, so their responses
        // may arrive in either order.
        loadVisitTypes();
        loadVisitStatuses();
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        browseButton = findViewById(R.id.iv_browse);
        captureButton = findViewById(R.id.iv_capture);
        startButton = findViewById(R.id.btn_visit_start);
        submitButton = findViewById(R.id.btn_visit_submit);
        visitTypeSpinner = findViewById(R.id.spinner_visit_type);
        visitStatusSpinner = findViewById(R.id.spinner_visit_status);
        descriptionInput = findViewById(R.id.et_visit_description);
        imageContainer = findViewById(R.id.ll_image_selection);
        noImageText = findViewById(R.id.tv_no_image);
        chronometer = findViewById(R.id.chronometer_visit);
        bodyLayout = findViewById(R.id.ll_main_body);
    }

    private void loadVisitStatuses() {
        // Criteria ask only for active statuses, flagged for distributors when isPrimary is true
        // and for customers otherwise.
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (isPrimary) {
            criteria.setForDistributor(true);
        } else {
            criteria.setForCustomer(true);
        }
        Call<VisitStatusListResponse> caller = apiClient.create(VisitStatusApi.class).list(criteria);
        showProgress();
        caller.enqueue(
                new Callback<VisitStatusListResponse>() {
                    @Override
                    public void onResponse(Call<VisitStatusListResponse> apiCall, Response<VisitStatusListResponse> apiResponse) {
                        // Progress is hidden first, so every branch below leaves the indicator
                        // cleared.
                        hideProgress();
                        // On 401 the token is refreshed and the user is told so. The list is not
                        // requested again here.
                        if (apiResponse.code() == 401) {
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                            }
                        } else {
                            // Otherwise the text from errorBody().string() is parsed with Jackson into the same
                            // response type, so handleVisitStatusList still sees a payload; parse
                            // failures are only printed.
                            if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                                handleVisitStatusList(apiResponse.body());
                            } else {
                                try {
                                    String json = apiResponse.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    VisitStatusListResponse resp = mapper.readValue(json, VisitStatusListResponse.class);
                                    handleVisitStatusList(resp);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStatusListResponse> apiCall, Throwable throwable) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                    }
                }
        );
    }

    private void loadVisitTypes() {
        // Same flow as loadVisitStatuses, with the same criteria filters, but it fills the visit
        // type spinner.
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (isPrimary) {
            criteria.setForDistributor(true);
        } else {
            criteria.setForCustomer(true);
        }
        Call<VisitTypeListResponse> caller = apiClient.create(VisitTypeApi.class).list(criteria);
        showProgress();
        caller.enqueue(
                new Callback<VisitTypeListResponse>() {
                    @Override
                    public void onResponse(Call<VisitTypeListResponse> apiCall, Response<VisitTypeListResponse> apiResponse) {
                        hideProgress();
                        // As for statuses, 401 only refreshes the token and informs the user.
                        if (apiResponse.code() == 401) {
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                            }
                        } else {
                            if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                                handleVisitTypeList(apiResponse.body());
                            } else {
                                // Same error-body fallback as loadVisitStatuses, here parsed into
                                // VisitTypeListResponse.
                                try {
                                    String json = apiResponse.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    VisitTypeListResponse resp = mapper.readValue(json, VisitTypeListResponse.class);
                                    handleVisitTypeList(resp);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitTypeListResponse> apiCall, Throwable throwable) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                    }
                }
        );
    }

    private boolean validateInput() {
        // Checks run in order, and only the first failure is toasted. Example: a type is chosen
        // but the status is still at position 0, so the status message shows and the description
        // is not examined.
        int resId;
        // Position 0 is the null prompt entry inserted by populateVisitTypeSpinner.
        if (visitTypeSpinner.getSelectedItemPosition() == 0) {
            resId = R.string.visit_validation_visit_type;
        } else if (visitStatusSpinner.getSelectedItemPosition() == 0) {
            resId = R.string.visit_validation_visit_status;
        } else if (DataUtils.isBlankText(descriptionInput.getText().toString())) {
            resId = R.string.visit_validation_visit_description;
        } else {
            return true;
        }
        showToast(getString(resId));
        return false;
    }

    // UTILITY METHODS
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating to int rounds to the nearest pixel. Example: 200 dp at
        // density 2.625 gives 525.5, which becomes 525.
        return (int) (dp * density + 0.5);
    }

    private void browseImage() {
        // The helper is created on first use and then shared with captureImage, so one instance
        // receives both gallery and camera results in onActivityResult.
        if (imagePicker == null) {
            createImagePicker();
        }
        imagePicker.pickImageFromGallery();
    }

    private void captureImage() {
        if (imagePicker == null) {
            createImagePicker();
        }
        imagePicker.startCamera();
    }

    private void startVisit() {
        // Hides Start and reveals the timer and the form body, so images and details can only be
        // entered after the visit has begun.
        startButton.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);
        bodyLayout.setVisibility(View.VISIBLE);
        // The base is on the elapsedRealtime clock, which stopVisit subtracts from to get the
        // duration.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("%s");
        chronometer.start();
        // Check-in uses whatever fix was last received, not a fresh reading.
        startLongitude = longitude;
        startLatitude = latitude;
    }

    private void submitVisit() {
        // The visit is stopped and posted only when validateInput passes. On failure the
        // chronometer keeps running.
        if (validateInput()) stopVisit();
    }

    private void handleAddResponse(BaseAddResponse resp) {
        try {
            // checkResponse belongs to the base class. Any exception thrown here, including the
            // ResponseException naming the missing part ("Data" or "Id"), ends as an error dialog
            // showing its message.
            checkResponse(resp);
            BaseAddResponseData data = resp.getData();
            if (data == null) throw new ResponseException("Data");
            if (data.getId() == null) throw new ResponseException("Id");
            showResourceConfirmDialog(R.string.dialog_title_success, R.string.visit_add_submit_success);
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void handleVisitStatusList(VisitStatusListResponse resp) {
        try {
            // Same checks as handleAddResponse, plus a non-null content list. That list is kept
            // and then gets the prompt entry inserted by the populate step.
            checkResponse(resp);
            VisitStatusListResponseData data = resp.getData();
            if (data == null) throw new ResponseException("Data");
            List<VisitStatusDTO> list = data.getContent();
            if (list == null) throw new ResponseException("Visit Status List");
            visitStatuses = list;
            populateVisitStatusSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void handleVisitTypeList(VisitTypeListResponse resp) {
        try {
            // Mirrors handleVisitStatusList for visit types.
            checkResponse(resp);
            VisitTypeListResponseData data = resp.getData();
            if (data == null) throw new ResponseException("Data");
            List<VisitTypeDTO> list = data.getContent();
            if (list == null) throw new ResponseException("Visit Type List");
            visitTypes = list;
            populateVisitTypeSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    @Override
    public void onResult(ResultPayload payload) {

    }

    private void setupLocationClient() {
        // High-accuracy updates with both the normal and fastest interval at 10 × 1000 = 10,000
        // ms, so updates come no more often than every 10 seconds.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
    }

    private void createImagePicker() {
        // The activity and the listener below are handed to the helper, which reports decoded
        // bitmaps and Base64 text through the listener.
        imagePicker = new ImageCaptureHelper(this, imagePickerListener);
    }

    /**
     * Each picked or captured image produces two callbacks: onBitmapReady adds a thumbnail view,
     * and onImageEncoded adds the upload payload.
     */
    ImageCaptureListener imagePickerListener = new ImageCaptureListener() {
        @Override
        public void onBitmapReady(Bitmap bmp) {
            noImageText.setVisibility(View.GONE);
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bmp);
            // Thumbnails are 200 dp square, converted with dpToPx. The 4-pixel padding is in raw
            // pixels.
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(dpToPx(200), dpToPx(200))
            );
            imageView.setPadding(4, 4, 4, 4);
            imageContainer.addView(imageView);
            imageViews.add(imageView);
            // The index is looked up at long-press time with indexOf, so it reflects any removals
            // made since the thumbnail was added.
            imageView.setOnLongClickListener(view -> onImageLongClick(imageView, view));
        }

        @Override
        public void onImageEncoded(String base64, String name) {
            // Ensures the visit object exists before stopVisit. The name argument is not stored,
            // only the Base64 image.
            if (visit == null) {
                visit = new VisitDTO();
            }
            VisitImageDTO image = new VisitImageDTO();
            image.setImage(base64);
            imageList.add(image);
        }

        private boolean onImageLongClick(ImageView imageView, View view) {
            confirmRemoveImage(imageContainer, imageView, imageViews.indexOf(imageView));
            return true;
        }
    };

    public void confirmRemoveImage(ViewGroup parentView, View view, int index) {
        // The removal runs only from the positive button. The null negative listener just
        // dismisses the dialog.
        showConfirmDialogText(
                R.string.dialog_title_warning,
                getString(R.string.visit_image_removal_alert),
                (dialog, which) -> removeImage(parentView, view, index, dialog, which),
                null
        );
    }

    private void removeImage(ViewGroup parentView, View view, int index, DialogInterface dialog, int which) {
        // Removes the view and the entries at the same index from both lists, keeping them
        // aligned.
        parentView.removeView(view);
        imageViews.remove(index);
        imageList.remove(index);
        // The "no image" text returns only when both lists are empty.
        if (imageViews.isEmpty() && imageList.isEmpty()) {
            noImageText.setVisibility(View.VISIBLE);
        }
    }

    private void onBrowseClick(View view) {
        browseImage();
    }

    private void onCaptureClick(View view) {
        captureImage();
    }

    private void onStartClick(View view) {
        startVisit();
    }

    private void onSubmitClick(View view) {
        submitVisit();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; finish happens only after the user confirms, so an
        // in-progress visit is not dropped by accident.
        showConfirmDialogText(
                R.string.dialog_title_warning,
                getResources().getString(R.string.visit_add_exit_confirm),
                this::onExitConfirmed,
                null
        );
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int which) {
        finish();
    }

    private void populateVisitStatusSpinner() {
        // A null list is replaced with an empty one, so the spinner still shows the prompt.
        if (visitStatuses == null) visitStatuses = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        // A null entry at position 0 stands for the "select" prompt
        if (visitStatuses.isEmpty() || visitStatuses.get(0) != null) {
            visitStatuses.add(0, null);
        }
        for (VisitStatusDTO status : visitStatuses) {
            String name = status == null
                    ? getResources().getString(R.string.visit_status_select)
                    : status.getName();
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nameList);
        visitStatusSpinner.setAdapter(adapter);
        // Selecting 0 resets the spinner to the prompt, which validateInput treats as no choice.
        visitStatusSpinner.setSelection(0);
    }

    private void populateVisitTypeSpinner() {
        // Same rules as populateVisitStatusSpinner: a null list becomes empty, and a single null
        // prompt is kept at position 0.
        if (visitTypes == null) visitTypes = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        // A null entry at position 0 stands for the "select" prompt
        if (visitTypes.isEmpty() || visitTypes.get(0) != null) {
            visitTypes.add(0, null);
        }
        for (VisitTypeDTO type : visitTypes) {
            String name = type == null
                    ? getResources().getString(R.string.visit_type_select)
                    : type.getName();
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nameList);
        visitTypeSpinner.setAdapter(adapter);
        visitTypeSpinner.setSelection(0);
    }

    private void checkLocationSettings() {
        // Returns while a previous check is pending, so only one settings request runs at a time.
        if (isLocationRequested) return;
        isLocationRequested = true;
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the system dialog offer to enable location even when it would
        // otherwise be skipped.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        pendingResult.setResultCallback(
                new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {
                        Status status = locationSettingsResult.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // Settings are adequate, so the guard is cleared. For any other
                                // code the guard stays set until onWindowFocusChanged clears it.
                                isLocationRequested = false;
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Opens the system dialog for changing location settings, with
                                    // request code 104.
                                    status.startResolutionForResult(VisitAddActivity.this, 104);
                                } catch (IntentSender.SendIntentException ex) {
                                    ex.printStackTrace();
                                }
                                break;
                        }
                    }
                }
        );
    }

    private void stopVisit() {
        // Integer division gives whole seconds. Example: 95,400 ms elapsed since the base gives
        // 95.
        duration = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.stop();
        // Check-out uses the most recent fix, the same way startVisit took check-in.
        stopLongitude = longitude;
        stopLatitude = latitude;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        if (visit == null) {
            visit = new VisitDTO();
        }
        // Only one party is set, chosen by isPrimary, along with the matching VisitFor name.
        if (isPrimary) {
            visit.setVisitFor(VisitFor.VISIT_FOR_DISTRIBUTOR.getName());
            visit.setDistributor(distributor);
        } else {
            visit.setVisitFor(VisitFor.VISIT_FOR_CUSTOMER.getName());
            visit.setCustomer(customer);
        }
        visit.setNote(descriptionInput.getText().toString());
        visit.setDuration(duration);
        // Spinner positions index the lists directly because of the prompt at position 0.
        // validateInput has already ruled out position 0.
        visit.setVisitType(visitTypes.get(visitTypeSpinner.getSelectedItemPosition()));
        visit.setVisitStatus(visitStatuses.get(visitStatusSpinner.getSelectedItemPosition()));
        visit.setImageList(imageList);
        // The location objects are reused across submits and overwritten with the current
        // snapshots.
        if (checkInLocation == null) {
            checkInLocation = new LocationDTO();
        }
        checkInLocation.setLatitude(startLatitude);
        checkInLocation.setLongitude(startLongitude);
        visit.setCheckInLocation(checkInLocation);
        if (checkOutLocation == null) {
            checkOutLocation = new LocationDTO();
        }
        checkOutLocation.setLatitude(stopLatitude);
        checkOutLocation.setLongitude(stopLongitude);
        visit.setCheckOutLocation(checkOutLocation);
        // The whole visit, including every Base64 image in imageList, is posted in one request.
        Call<BaseAddResponse> caller = apiClient.create(VisitApi.class).add(visit);
        showProgress();
        caller.enqueue(
                new Callback<BaseAddResponse>() {
                    @Override
                    public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> apiResponse) {
                        hideProgress();
                        // On 401 the token is refreshed and the user is informed. The visit is not
                        // resent, so the user has to submit again.
                        if (apiResponse.code() == 401) {
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                            }
                        } else {
                            // As in the list loads, otherwise the text from errorBody().string() is parsed into
                            // BaseAddResponse so the result still reaches handleAddResponse.
                            if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                                handleAddResponse(apiResponse.body());
                            } else {
                                try {
                                    String json = apiResponse.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    BaseAddResponse errorResponse = mapper.readValue(json, BaseAddResponse.class);
                                    handleAddResponse(errorResponse);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAddResponse> apiCall, Throwable throwable) {
                        // As in the list loads, failures hide progress and show the throwable's
                        // message.
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 901 is the camera result and 902 the gallery result. Each reaches the helper only when
        // the result is RESULT_OK, the helper exists, and, for the gallery, data is present.
        if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null) {
                    imagePicker.onPictureCaptured();
                }
            }
        } else if (requestCode == 902) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (imagePicker != null) {
                    imagePicker.onImageSelected(data);
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. Without both, no updates are requested and
        // the coordinates stay at their last values, initially 0.0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Each update overwrites the single latest fix. No history is kept.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Updates are removed only while connected, since removal needs a live client. disconnect
        // runs in either case.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus, for example after the settings dialog closes, clears the guard so the
        // check below runs again. On focus loss the check runs only if none is pending.
        if (hasFocus) {
            if (isLocationRequested) {
                isLocationRequested = false;
            }
        }
        checkLocationSettings();
    }
}
