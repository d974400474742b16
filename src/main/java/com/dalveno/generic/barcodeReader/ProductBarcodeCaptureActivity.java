package com.dalveno.generic.barcodeReader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads product serials from barcodes with the camera. Each serial read is put into the serial
 * field, where the user may also type one when IS_EDITABLE is set; Done on the field takes it. With
 * IS_SINGLE_SELECT the first serial is returned at once, otherwise the serials are collected until
 * the done button. They are returned under SERIAL_LIST.
 */
public class ProductBarcodeCaptureActivity extends ToolbarActivity {

  private static final int RC_CAMERA = 1100;

  private boolean editable;
  private boolean singleSelect;
  private final ArrayList<String> serials = new ArrayList<>();

  private SurfaceView cameraView;
  private EditText serialText;
  private TextView serialsText;
  private Button doneButton;

  private BarcodeDetector detector;
  private CameraSource cameraSource;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_product_barcode_capture);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    editable = getIntent().getBooleanExtra("IS_EDITABLE", false);
    singleSelect = getIntent().getBooleanExtra("IS_SINGLE_SELECT", false);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    cameraView = findViewById(R.id.camera_view);
    serialText = findViewById(R.id.et_serial);
    serialsText = findViewById(R.id.tv_serials);
    doneButton = findViewById(R.id.btn_done);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    serialText.setOnEditorActionListener((v, actionId, event) -> onSerialEntered(actionId));
    doneButton.setOnClickListener(this::onDoneClick);
    cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        startCamera();
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraSource != null) cameraSource.stop();
      }
    });
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    serialText.setFocusable(editable);
    setVisible(doneButton, !singleSelect);
    setVisible(serialsText, !singleSelect);
  }

  @Override
  protected void loadData() {
    super.loadData();
    detector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
    detector.setProcessor(new Detector.Processor<Barcode>() {
      @Override
      public void release() {}

      @Override
      public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        if (barcodes.size() > 0) {
          String value = barcodes.valueAt(0).rawValue;
          runOnUiThread(() -> onSerialRead(value));
        }
      }
    });
    cameraSource = new CameraSource.Builder(this, detector).setAutoFocusEnabled(true).build();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == RC_CAMERA && cameraView.getHolder().getSurface().isValid()) startCamera();
  }

  private void startCamera() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) return;
    try {
      cameraSource.start(cameraView.getHolder());
    } catch (IOException e) {
      showAlertDialogText(R.string.dialog_title_error, e.getMessage());
    }
  }

  private boolean onSerialEntered(int actionId) {
    if (actionId != EditorInfo.IME_ACTION_DONE) return false;
    onSerialRead(serialText.getText().toString());
    return true;
  }

  /** A detector reads the same barcode many times a second: a serial is taken once. */
  private void onSerialRead(String value) {
    String serial = DataUtils.normalizeText(value);
    if (DataUtils.isBlankText(serial) || serials.contains(serial)) return;
    serialText.setText(serial);
    serials.add(serial);
    if (singleSelect) {
      returnSerials();
    } else {
      serialsText.setText(UiHelper.joinItems(serials));
    }
  }

  private void onDoneClick(View view) {
    returnSerials();
  }

  private void returnSerials() {
    Intent intent = new Intent();
    intent.putStringArrayListExtra("SERIAL_LIST", serials);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (cameraSource != null) cameraSource.release();
    if (detector != null) detector.release();
  }
}
