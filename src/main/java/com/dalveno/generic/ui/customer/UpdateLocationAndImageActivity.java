package com.dalveno.generic.ui.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.CustomerApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageCaptureListener;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a customer's location to the device's current fix and, when one is taken, its picture to a
 * new photo, and sends both with customer/edit (COMMAND "UPDATE_CUSTOMER_LOCATION_AND_IMAGE").
 */
public class UpdateLocationAndImageActivity extends ToolbarActivity implements ImageCaptureListener {

  private CustomerDTO customer;
  private Location location;
  private String image;
  private ImageCaptureHelper imageHelper;
  private FusedLocationProviderClient locationClient;
  private final LocationCallback locationCallback =
      new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
          location = result.getLastLocation();
          showLocation();
        }
      };

  private TextView nameText;
  private TextView locationText;
  private ImageView customerImage;
  private Button captureButton;
  private Button submitButton;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_update_location_and_image);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
    }
    if (customer == null) {
      customer = new CustomerDTO();
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    nameText = findViewById(R.id.tv_customer_name);
    locationText = findViewById(R.id.tv_location);
    customerImage = findViewById(R.id.iv_customer);
    captureButton = findViewById(R.id.btn_capture);
    submitButton = findViewById(R.id.btn_submit);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    captureButton.setOnClickListener(v -> imageHelper.startCamera());
    submitButton.setOnClickListener(v -> submit());
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    imageHelper = new ImageCaptureHelper(this, this);
    locationClient = LocationServices.getFusedLocationProviderClient(this);
    requestLocation();
  }

  @Override
  protected void loadData() {
    super.loadData();
    nameText.setText(UiHelper.orDummy(this, customer.getCustomerName()));
    showLocation();
  }

  private void requestLocation() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      LocationRequest request = LocationRequest.create();
      request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      request.setInterval(10 * 1000);
      locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    } else {
      ActivityCompat.requestPermissions(
          this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      requestLocation();
    }
  }

  private void showLocation() {
    if (location == null) {
      locationText.setText(R.string.customer_waiting_for_location);
    } else {
      locationText.setText(
          getString(R.string.customer_location_tv, location.getLatitude(), location.getLongitude()));
    }
  }

  @Override
  public void onBitmapReady(Bitmap bitmap) {
    customerImage.setImageBitmap(bitmap);
  }

  @Override
  public void onImageEncoded(String base64Image, String imageType) {
    image = base64Image;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 901 && resultCode == RESULT_OK) {
      imageHelper.onPictureCaptured();
    }
  }

  @Override
  protected void onDestroy() {
    if (locationClient != null) {
      locationClient.removeLocationUpdates(locationCallback);
    }
    super.onDestroy();
  }

  private void submit() {
    if (location == null) {
      showToastResource(R.string.customer_waiting_for_location);
      return;
    }
    customer.setLatitude(location.getLatitude());
    customer.setLongitude(location.getLongitude());
    if (image != null) {
      customer.setImage(image);
    }
    CustomerApi api = ApiClientFactory.createApiClient(this).create(CustomerApi.class);
    Call<BaseAddResponse> call = api.edit(AuthHeaderProvider.getAuthHeader(this), customer);
    showProgress();
    call.enqueue(
        new Callback<BaseAddResponse>() {
          @Override
          public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
            hideProgress();
            if (response.code() == 401) {
              TokenRefresher.refreshToken(context);
              showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              return;
            }
            try {
              checkResponse(response.body());
              showResourceConfirmDialog(
                  R.string.dialog_title_success, R.string.customer_location_and_image_updated);
            } catch (Exception ex) {
              showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
            }
          }

          @Override
          public void onFailure(Call<BaseAddResponse> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
          }
        });
  }
}
