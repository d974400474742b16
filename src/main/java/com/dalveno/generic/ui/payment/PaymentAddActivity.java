/*
 * Records a payment from a customer or, when the launch intent sets the primary-order flag, from a
 * distributor. Payment methods, categories, purposes and product lines are fetched from the server
 * into fields and shown in spinners. Each backing list carries a null placeholder at index 0, so a
 * spinner position indexes its list directly. Customer, distributor and bank account are picked
 * through list screens started for a result, and a payment image is taken by camera or gallery,
 * scaled to a fixed width and kept as Base64 JPEG text. On submit the form is validated in a fixed
 * order, then a customer or distributor payment is built from the fields and spinner positions,
 * posted, and the reply is shown as a success or error dialog.
 */
package com.dalveno.generic.ui.payment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.dalveno.generic.api.CustomerPaymentApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.generic.dto.PaymentPurposeDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.generic.api.PaymentCategoryApi;
import com.dalveno.generic.api.PaymentMethodApi;
import com.dalveno.generic.api.PaymentPurposeApi;
import com.dalveno.generic.api.DistributorPaymentApi;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.i.lineandtour.ProductLineListTask;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.PaymentCategoryListResponse;
import com.dalveno.generic.response.PaymentCategoryListResponseData;
import com.dalveno.generic.response.PaymentMethodListResponse;
import com.dalveno.generic.response.PaymentMethodListResponseData;
import com.dalveno.generic.response.PaymentPurposeListResponse;
import com.dalveno.generic.response.PaymentPurposeListResponseData;
import com.dalveno.generic.ui.bankAccount.BankAccountListActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ResultListener so ProductLineListTask can hand its product lines back through
 * onResult instead of a Retrofit callback like the other lists.
 */
public class PaymentAddActivity extends ToolbarActivity implements ResultListener {

    private static final String TAG = PaymentAddActivity.class.getName();
    /**
     * Target width in pixels for every payment image. Height follows the aspect ratio, so a
     * decoded 1000x750 image becomes 800x600 before compression.
     */
    private static final int WIDTH = 800;
    /**
     * Passed as inSampleSize, so the decoder keeps about one pixel in four on each side. A
     * 4000x3000 file therefore decodes near 1000x750 before the scale to WIDTH, which keeps memory
     * low for large camera photos.
     */
    private static final int DEFAULT_IMAGE_SCALE = 4;
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress when the scaled image is encoded
     * for upload.
     */
    private static final int DEFAULT_JPEG_QUALITY = 90;
    /**
     * Image type sent beside the Base64 data. It matches the JPEG format that both the camera and
     * gallery branches compress to.
     */
    private static final String IMAGE_TYPE_JPEG = "JPEG";

    // region intent extras
    private boolean primaryOrder;
    /**
     * Chosen distributor. In primary mode it comes from the launch intent, otherwise from
     * DistributorListActivity through request 101. Validation requires it in both modes, and the
     * bank account and purpose lookups send its id.
     */
    private DistributorDTO distributor;
    /**
     * Only set in customer mode, from the intent or from CustomerListActivity through request 102.
     * In primary mode it stays null.
     */
    private CustomerDTO customer;
    // endregion intent extras

    // region views
    private LinearLayout customerAddLayout;
    private ImageView customerAddButton;
    private LinearLayout customerLayout;
    private TextView customerNameText;
    private ImageView customerRemoveButton;
    private TextView customerCodeText;
    private TextView customerAddressText;

    private LinearLayout distributorAddLayout;
    private ImageView distributorAddButton;
    private LinearLayout distributorLayout;
    private TextView distributorNameText;
    private ImageView distributorRemoveButton;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private LinearLayout productLineLayout;
    private Spinner productLineSpinner;

    private Spinner paymentMethodSpinner;
    private Spinner paymentCategorySpinner;
    private LinearLayout bankAccountAddLayout;
    private ImageView bankAccountAddButton;
    private LinearLayout bankAccountLayout;
    private TextView bankNameText;
    private ImageView bankAccountRemoveButton;
    private TextView bankBranchText;
    private TextView bankAccountNumberText;

    private LinearLayout depositedBranchLayout;
    private EditText depositedBranchEdit;

    private EditText amountEdit;

    private LinearLayout paymentPurposeLayout;
    private Spinner paymentPurposeSpinner;

    /**
     * Shown only when the category list holds at least one real entry besides the prompt;
     * populateCategorySpinner sets it.
     */
    private LinearLayout paymentCategoryLayout;

    private LinearLayout receiptNumberLayout;
    private EditText receiptNumberEdit;

    private TextView dateText;
    private ImageView dateButton;

    private ImageView paymentImageView;
    private ImageView browseButton;
    private ImageView captureButton;

    private Button submitButton;
    // endregion views

    // region state
    private List<ProductLineDTO> productLines;
    /**
     * Backing lists for the spinners. After each populate call index 0 holds null for the select
     * prompt, so a spinner position can be used as a list index. For example [null, Cash, Cheque]
     * with position 2 gives Cheque.
     */
    private List<PaymentMethodDTO> paymentMethods;
    private List<PaymentCategoryDTO> paymentCategories;
    /**
     * Selected bank account. Submit casts it to a distributor account type in customer mode and an
     * organization account type in primary mode. It is cleared when the chosen method hides the
     * bank row.
     */
    private BankAccountDTO bankAccount;

    /**
     * Reset to null whenever the product line changes, so purposes loaded for an earlier line are
     * not offered for a new one.
     */
    private List<PaymentPurposeDTO> paymentPurposes;

    /**
     * Null until the user picks a date. The picker then creates it from the current time and
     * overwrites year, month and day.
     */
    private Calendar paymentDate;
    /**
     * Absolute path of the latest camera temp file. createImageFile writes it, and a cancelled
     * capture uses it to delete that file.
     */
    private String imagePath = "";
    /**
     * Only its image and image type are used. They carry the Base64 JPEG text and its type from
     * onActivityResult to the submit methods, and a newer pick overwrites both.
     */
    private PaymentDTO pickedImage = new PaymentDTO();

    /**
     * Read from settings in onInitState. Together they decide whether the purpose and product line
     * rows are shown, loaded and validated. hasProductLine can only become true in primary mode.
     */
    private boolean hasPaymentPurpose = false;
    private boolean hasProductLine = false;
    // endregion state


    @Override
    protected void initContentView() {
        setContentView(com.dalveno.walton.R.layout.activity_payment_add);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Reads the launch extras. Primary mode takes the distributor from the intent and customer
        // mode takes the customer, so the other one stays null until picked. Without extras both
        // stay null and primaryOrder stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // primary order
            primaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            if (primaryOrder) {
                distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            } else {
                customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
            }
        }
    }

    @Override
    protected void setListeners() {
        // Listeners attach to view fields filled by bindViews, so bindViews must have run first or
        // these calls fail on a null view.
        super.setListeners();
        customerAddButton.setOnClickListener(this::onCustomerAddClick);
        customerRemoveButton.setOnClickListener(this::onCustomerRemoveClick);
        distributorAddButton.setOnClickListener(this::onDistributorAddClick);
        distributorRemoveButton.setOnClickListener(this::onDistributorRemoveClick);
        bankAccountAddButton.setOnClickListener(this::onBankAccountAddClick);
        bankAccountRemoveButton.setOnClickListener(this::onBankAccountRemoveClick);
        dateButton.setOnClickListener(this::onDateClick);
        browseButton.setOnClickListener(this::onBrowseClick);
        captureButton.setOnClickListener(this::onCaptureClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // The purpose setting is read from the distributor key or the customer key, depending on
        // mode.
        hasPaymentPurpose = SettingsHelper.getBooleanSetting(
                this,
                primaryOrder
                        ? ConfigSetting.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE
                        : ConfigSetting.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE
        );
        // Product line support is only read in primary mode; in customer mode hasProductLine keeps
        // its false default.
        if (primaryOrder) {
            hasProductLine = SettingsHelper.getBooleanSetting(
                    this,
                    ConfigSetting.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT
            );
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Starts the reference list fetches. Each request shows progress and fills its spinner
        // when the reply arrives, replacing the placeholder-only lists loadData drew.
        if (hasProductLine) {
            loadProductLines();
        }
        loadPaymentMethods();
        loadPaymentCategories();
        // With product lines enabled, purposes depend on the chosen line, so they are loaded from
        // the product line spinner listener instead of here.
        if (hasPaymentPurpose && !hasProductLine) {
            loadPaymentPurposes();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerAddLayout = findViewById(com.dalveno.walton.R.id.ll_customer_add);
        customerAddButton = findViewById(com.dalveno.walton.R.id.iv_customer_add);
        customerLayout = findViewById(com.dalveno.walton.R.id.ll_customer);
        customerNameText = findViewById(com.dalveno.walton.R.id.tv_customer_name);
        customerRemoveButton = findViewById(com.dalveno.walton.R.id.iv_customer_remove);
        customerCodeText = findViewById(com.dalveno.walton.R.id.tv_customer_code);
        customerAddressText = findViewById(com.dalveno.walton.R.id.tv_customer_address);
        distributorAddLayout = findViewById(com.dalveno.walton.R.id.ll_distributor_add);
        distributorAddButton = findViewById(com.dalveno.walton.R.id.iv_distributor_add);
        distributorLayout = findViewById(com.dalveno.walton.R.id.ll_distributor);
        distributorNameText = findViewById(com.dalveno.walton.R.id.tv_distributor_name);
        distributorRemoveButton = findViewById(com.dalveno.walton.R.id.iv_distributor_remove);
        distributorCodeText = findViewById(com.dalveno.walton.R.id.tv_distributor_code);
        distributorAddressText = findViewById(com.dalveno.walton.R.id.tv_distributor_address);
        productLineLayout = findViewById(com.dalveno.walton.R.id.ll_product_line);
        productLineSpinner = findViewById(com.dalveno.walton.R.id.spinner_product_line);
        paymentMethodSpinner = findViewById(com.dalveno.walton.R.id.spinner_payment_method);
        paymentCategorySpinner = findViewById(com.dalveno.walton.R.id.spinner_payment_category);
        bankAccountAddLayout = findViewById(com.dalveno.walton.R.id.ll_bank_account_add);
        bankAccountAddButton = findViewById(com.dalveno.walton.R.id.iv_bank_account_add);
        bankAccountLayout = findViewById(com.dalveno.walton.R.id.ll_bank_account);
        bankNameText = findViewById(com.dalveno.walton.R.id.tv_bank_name);
        bankAccountRemoveButton = findViewById(com.dalveno.walton.R.id.iv_bank_account_remove);
        bankBranchText = findViewById(com.dalveno.walton.R.id.tv_bank_branch);
        bankAccountNumberText = findViewById(com.dalveno.walton.R.id.tv_bank_account_number);
        depositedBranchLayout = findViewById(com.dalveno.walton.R.id.ll_deposited_branch);
        depositedBranchEdit = findViewById(com.dalveno.walton.R.id.et_deposited_branch);
        amountEdit = findViewById(com.dalveno.walton.R.id.et_amount);
        paymentPurposeLayout = findViewById(com.dalveno.walton.R.id.ll_payment_purpose);
        paymentPurposeSpinner = findViewById(com.dalveno.walton.R.id.spinner_payment_purpose);
        paymentCategoryLayout = findViewById(com.dalveno.walton.R.id.ll_payment_category);
        receiptNumberLayout = findViewById(com.dalveno.walton.R.id.ll_receipt_number);
        receiptNumberEdit = findViewById(com.dalveno.walton.R.id.et_receipt_number);
        dateText = findViewById(com.dalveno.walton.R.id.tv_date);
        dateButton = findViewById(com.dalveno.walton.R.id.iv_date);
        paymentImageView = findViewById(com.dalveno.walton.R.id.iv_payment);
        browseButton = findViewById(com.dalveno.walton.R.id.iv_payment_browse);
        captureButton = findViewById(com.dalveno.walton.R.id.iv_payment_capture);
        submitButton = findViewById(com.dalveno.walton.R.id.btn_submit);
    }

    @Override
    public void onResult(ResultPayload resultPayload) {
        // A null payload carries nothing to show and is ignored.
        if (resultPayload == null) {
            return;
        }
        // Only the product line task's payload is handled; its id is compared with
        // ProductLineListTask.tag through DataUtils.isSameInteger.
        if (DataUtils.isSameInteger(resultPayload.getId(), ProductLineListTask.tag)) {
            try {
                // Unchecked cast. A payload that is not a list lands in the catch, which only logs
                // and leaves the previous list in place.
                productLines = (List<ProductLineDTO>) resultPayload.getData();
                // populateProductLineSpinner inserts the null prompt at index 0 of this fresh
                // list.
                populateProductLineSpinner();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Draws the current state before any server reply arrives. Each populate call on a null
        // list creates a list holding only the placeholder, which openBankAccountList and
        // validatePayment later index into by spinner position.
        updateCustomerView();
        updateDistributorView();
        populateProductLineSpinner();
        populateMethodSpinner();
        populateCategorySpinner();
        updateBankAccountView();
        populatePurposeSpinner();
        updateDateView();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Hides the product line and purpose rows when their features are switched off in
        // settings.
        setVisible(productLineLayout, hasProductLine);
        setVisible(paymentPurposeLayout, hasPaymentPurpose);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the start calls: 101 distributor list, 102 customer list, 105 bank
        // account list, 104 camera, 103 gallery. A picker result replaces the current selection
        // and redraws its card; a cancel keeps the old selection.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    updateDistributorView();
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                    updateCustomerView();
                }
            }
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bankAccount = (BankAccountDTO) bundle.getSerializable("BANK_ACCOUNT_DETAILS_KEY");
                    updateBankAccountView();
                }
            }
        } else if (requestCode == 104) {
            // Camera result. The photo was written to the temp file that createImageFile made
            // before the capture started.
            if (resultCode == RESULT_OK) {
                Bitmap bitmap;
                // The path is read back from AttendancePrefs, where createImageFile saved it, so
                // it is found even if this activity was recreated while the camera ran and the
                // field restarted empty.
                imagePath = AttendancePrefs.getImagePath(this);
                Log.d(TAG, "Picture captured: " + imagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = DEFAULT_IMAGE_SCALE;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                double height = bitmap.getHeight();
                double width = bitmap.getWidth();
                // Scales to WIDTH while keeping the aspect ratio; 1000x750 gives 750 * (800 /
                // 1000) = 600. width is a double, so the ratio is not cut down by integer
                // division.
                int newHeight = (int) (height * (WIDTH / width));
                bitmap = Bitmap.createScaledBitmap(bitmap, WIDTH, newHeight, true);
                // Starts at ExifInterface.ORIENTATION_NORMAL. It is kept when the EXIF read fails,
                // so no rotation is applied.
                int orientation = 1;
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The EXIF tag says how the stored pixels must be turned to appear upright. Only
                // the three plain rotations are applied; any other value leaves the bitmap as it
                // is.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                }
                // Compressed once; the same bytes become the Base64 payload, while the preview
                // shows the scaled bitmap.
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_JPEG_QUALITY, byteStream);
                paymentImageView.setImageBitmap(bitmap);
                // Base64.DEFAULT inserts line breaks into the encoded text; the encoded string
                // replaces any earlier picked image.
                pickedImage.setImage(Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT));
                pickedImage.setImageType(IMAGE_TYPE_JPEG);
            } else {
                // Cancelled or failed capture: the empty temp file that createImageFile made is
                // deleted. File.delete returns false rather than throwing when the file is
                // missing.
                try {
                    File file = new File(imagePath);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Bitmap bitmap;
                    Uri uri = data.getData();
                    // Gallery result. The file path is looked up through the MediaStore DATA
                    // column of the returned uri, and the image is then decoded from that path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    if (uri == null) {
                        // A null uri jumps to the catch below, which only logs, so the previously
                        // shown image and pickedImage stay unchanged.
                        throw new Exception();
                    }
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    // Move to first row
                    String imagePath = "";
                    // The local imagePath declared above shadows the field, so a gallery pick
                    // leaves the camera temp path alone. If the cursor is null the path stays
                    // empty, decoding yields null, and the size call below fails into the catch.
                    if (cursor != null) {
                        try {
                        cursor.moveToFirst();
                        int columnIndex = cursor
                                .getColumnIndex(filePathColumn[0]);
                        imagePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    }
                    Log.d(TAG, "Image selected: " + imagePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = DEFAULT_IMAGE_SCALE;
                    // Same decode, scale and JPEG steps as the camera branch, without EXIF
                    // rotation.
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                    double height = bitmap.getHeight();
                    double width = bitmap.getWidth();
                    int newHeight = (int) (height * (WIDTH / width));
                    bitmap = Bitmap.createScaledBitmap(bitmap, WIDTH, newHeight, true);
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_JPEG_QUALITY, byteStream);
                    paymentImageView.setImageBitmap(bitmap);
                    pickedImage.setImage(Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT));
                    pickedImage.setImageType(IMAGE_TYPE_JPEG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Only the positive button finishes the screen, through
        // onExitConfirmed, so a half-filled form is not lost by one tap.
        showConfirmDialogText(
                R.string.dialog_title_warning,
                getResources().getString(R.string.payment_add_exit_confirm),
                (this::onExitConfirmed),
                null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onCustomerAddClick(View v) {
        startCustomerSelection();
    }

    private void onCustomerRemoveClick(View v) {
        clearCustomer();
    }

    private void onDistributorAddClick(View v) {
        startDistributorSelection();
    }

    private void onDistributorRemoveClick(View v) {
        clearDistributor();
    }

    private void onBankAccountAddClick(View v) {
        openBankAccountList();
    }

    private void onBankAccountRemoveClick(View v) {
        clearBankAccount();
    }

    private void onDateClick(View v) {
        openDatePicker();
    }

    private void onBrowseClick(View v) {
        pickImage();
    }

    private void onCaptureClick(View v) {
        onCaptureRequested();
    }

    private void onSubmitClick(View v) {
        submitPayment();
    }

    private void clearBankAccount() {
        this.bankAccount = null;
        updateBankAccountView();
    }

    private void openDatePicker() {
        showDatePickerDialog();
    }

    /**
     * In customer mode the bank account list was opened for this distributor, so the account is
     * cleared along with it. In primary mode the chosen account stays.
     */
    private void clearDistributor() {
        this.distributor = null;
        updateDistributorView();
        if (!primaryOrder) {
            this.bankAccount = null;
            updateBankAccountView();
        }
    }

    private void clearCustomer() {
        this.customer = null;
        updateCustomerView();
    }

    // region view updaters
    private void updateBankAccountView() {
        // Switches between the add row and the filled account card. The payment method listener
        // may hide the add row again right after this call.
        if (this.bankAccount != null) {
            bankNameText.setText(String.format("%s", this.bankAccount.getBankName()));
            bankBranchText.setText(String.format(
                    getResources().getString(R.string.bank_branch_tv),
                    this.bankAccount.getBranchName()
            ));
            bankAccountNumberText.setText(String.format(
                    getResources().getString(R.string.bank_account_number_tv),
                    this.bankAccount.getAccountNo()
            ));

            bankAccountAddLayout.setVisibility(View.GONE);
            bankAccountLayout.setVisibility(View.VISIBLE);
        } else {
            bankAccountAddLayout.setVisibility(View.VISIBLE);
            bankAccountLayout.setVisibility(View.GONE);
        }
    }

    private void updateCustomerView() {
        // Customer cards are never shown in primary mode, whatever the customer field holds.
        if (primaryOrder) {
            customerAddLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
        } else {
            if (customer != null) {
                customerNameText.setText(String.format(
                        getResources().getString(R.string.order_add_customer_name),
                        customer.getCustomerName()
                ));
                customerCodeText.setText(String.format(
                        getResources().getString(R.string.order_add_customer_code),
                        customer.getCustomerCode()
                ));
                customerAddressText.setText(String.format(
                        getResources().getString(R.string.order_add_customer_address),
                        customer.getAddress()
                ));
                customerAddLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.VISIBLE);
            } else {
                customerAddLayout.setVisibility(View.VISIBLE);
                customerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateDateView() {
        // Runs from loadData and after each date pick, so the label always follows paymentDate.
        dateText.setText(UiHelper.orDummy(this, DateUtils.formatFullDate(paymentDate)));
    }

    private void updateDistributorView() {
        // Switches between the add row and the filled distributor card. Name, code and address go
        // through localized format strings.
        if (this.distributor != null) {
            distributorNameText.setText(String.format(
                    getResources().getString(R.string.order_add_distributor_name),
                    distributor.getName()));
            distributorCodeText.setText(String.format(
                    getResources().getString(R.string.order_add_distributor_code),
                    distributor.getCode()));
            distributorAddressText.setText(String.format(
                    getResources().getString(R.string.order_add_distributor_address),
                    distributor.getAddress()));
            distributorAddLayout.setVisibility(View.GONE);
            distributorLayout.setVisibility(View.VISIBLE);
        } else {
            distributorAddLayout.setVisibility(View.VISIBLE);
            distributorLayout.setVisibility(View.GONE);
        }
    }

    // endregion view updaters

    // region spinner population
    private void populateCategorySpinner() {
        // Builds display strings from paymentCategories after making sure index 0 is the null
        // prompt. The server reply replaces the list and calls this again.
        if (this.paymentCategories == null) {
            this.paymentCategories = new ArrayList<>();
        }
        List<String> items = new ArrayList<>();
        // The prompt is inserted only when missing, so repeat calls on the same list do not stack
        // nulls. [A, B] becomes [null, A, B], and a second call leaves it alone. An empty list
        // becomes [null].
        if (this.paymentCategories.isEmpty() || this.paymentCategories.get(0) != null) {
            this.paymentCategories.add(0, null);
        }
        for (PaymentCategoryDTO category : this.paymentCategories) {
            String itemName;
            // The row's visibility is set for every item, so the last item decides. A list holding
            // only the prompt leaves the row hidden, and any real category shows it.
            if (category == null) {
                itemName = getResources().getString(R.string.payment_category_select);
                paymentCategoryLayout.setVisibility(View.GONE);
            } else {
                paymentCategoryLayout.setVisibility(View.VISIBLE);
                itemName = category.getName();
            }
            items.add(itemName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        paymentCategorySpinner.setAdapter(adapter);
        paymentCategorySpinner.setSelection(0);
        // Nothing happens on select; the category is read by spinner position at submit time.
        paymentCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populateMethodSpinner() {
        if (this.paymentMethods == null) {
            this.paymentMethods = new ArrayList<>();
        }
        List<String> items = new ArrayList<>();
        // Same prompt insertion as populateCategorySpinner; setSelection(0) puts the spinner back
        // on the prompt after every rebuild.
        if (this.paymentMethods.isEmpty() || this.paymentMethods.get(0) != null) {
            this.paymentMethods.add(0, null);
        }
        for (PaymentMethodDTO method : paymentMethods) {
            String itemName = (method == null) ?
                    getResources().getString(R.string.payment_method_select) :
                    method.getName();
            items.add(itemName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );
        paymentMethodSpinner.setAdapter(adapter);
        paymentMethodSpinner.setSelection(0);

        // Each selection shows or hides the bank account, deposited branch and receipt rows from
        // flags on the chosen method. The prompt at index 0 is null, so selecting it hides all
        // three.
        paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    PaymentMethodDTO paymentMethodDTO = null;
                    // position is checked against the list size before get, so a stale position
                    // never indexes past the end.
                    if (DataUtils.isNotEmptyCollection(paymentMethods) && position < paymentMethods.size()) {
                        paymentMethodDTO = paymentMethods.get(position);
                    }
                    Boolean showBankAccount = null;
                    Boolean showDepositedBranch = null;
                    Boolean showReceiptNumber = null;
                    if (paymentMethodDTO != null) {
                        showBankAccount = paymentMethodDTO.getShowBankAccount();
                        showDepositedBranch = paymentMethodDTO.getShowDepositedBranch();
                        showReceiptNumber = paymentMethodDTO.getShowReceiptNumber();
                    }
                    // Hidden fields are also cleared, so a value entered for an earlier method is
                    // not submitted with a method that hides it.
                    if (DataUtils.isTrue(showBankAccount)) {
                        bankAccountAddLayout.setVisibility(View.VISIBLE);
                        updateBankAccountView();
                    } else {
                        // updateBankAccountView makes the add row visible whenever the account is
                        // null, so the row is hidden again only after that call; swapping the
                        // order would leave the row showing.
                        bankAccount = null;
                        updateBankAccountView();
                        bankAccountAddLayout.setVisibility(View.GONE);
                    }
                    if (DataUtils.isTrue(showDepositedBranch)) {
                        depositedBranchLayout.setVisibility(View.VISIBLE);
                    } else {
                        depositedBranchEdit.setText("");
                        depositedBranchLayout.setVisibility(View.GONE);
                    }
                    if (DataUtils.isTrue(showReceiptNumber)) {
                        receiptNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        receiptNumberEdit.setText("");
                        receiptNumberLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populatePurposeSpinner() {
        if (this.paymentPurposes == null) {
            this.paymentPurposes = new ArrayList<>();
        }
        List<String> items = new ArrayList<>();
        // Same prompt insertion; this list is also reset to null by the product line listener
        // before being rebuilt here.
        if (this.paymentPurposes.isEmpty() || this.paymentPurposes.get(0) != null) {
            this.paymentPurposes.add(0, null);
        }
        for (PaymentPurposeDTO purpose : paymentPurposes) {
            String itemName = (purpose == null) ?
                    getResources().getString(R.string.payment_purpose_select) :
                    purpose.getName();
            items.add(itemName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );
        paymentPurposeSpinner.setAdapter(adapter);
        // No listener is attached; the purpose is read by position at validation and submit.
        paymentPurposeSpinner.setSelection(0);
    }

    private void populateProductLineSpinner() {
        if (this.productLines == null) {
            this.productLines = new ArrayList<>();
        }
        List<String> items = new ArrayList<>();
        // Same prompt insertion as the other spinners; onResult calls this again with the server
        // list.
        if (this.productLines.isEmpty() || this.productLines.get(0) != null) {
            this.productLines.add(0, null);
        }
        for (ProductLineDTO dto : productLines) {
            String itemName = (dto == null) ?
                    getResources().getString(R.string.payment_product_line_select) :
                    dto.getName();
            items.add(itemName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );
        productLineSpinner.setAdapter(adapter);
        productLineSpinner.setSelection(0);
        // Changing the line invalidates purposes. The list resets to just the prompt, and for a
        // real line (position above 0) purposes are fetched for it through loadPaymentPurposes.
        productLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymentPurposes = null;
                populatePurposeSpinner();
                if (position == 0) {
                    return;
                }
                loadPaymentPurposes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    // endregion spinner population

    // region navigation helpers
    private void startCustomerSelection() {
        // SELECT_ONLY is passed to the customer list, and the chosen customer comes back through
        // request 102.
        Intent intent = new Intent(this, CustomerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 102);
    }

    private void startDistributorSelection() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        // The current customer is passed along with the request; in primary mode it is null.
        intent.putExtra("CUSTOMER_DETAILS_KEY", this.customer);
        startActivityForResult(intent, 101);
    }

    private void openBankAccountList() {
        // A distributor, and a product line when lines are enabled, must be chosen first, since
        // both are sent to the bank account list.
        if (distributor == null) {
            showToastResource(R.string.payment_validation_distributor);
            return;
        }
        // productLines holds at least the placeholder after loadData, so position 0 yields null.
        // The null check only blocks the call when product lines are enabled; otherwise a null
        // line is passed on.
        ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
        if (hasProductLine && productLine == null) {
            showToastResource(R.string.payment_validation_product_line);
            return;
        }
        Intent intent = new Intent(this, BankAccountListActivity.class);
        intent.putExtra("IS_PRIMARY", primaryOrder);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", this.distributor);
        intent.putExtra("PRODUCT_LINE_KEY", productLine);
        startActivityForResult(intent, 105);
    }

    private boolean isExternalStorageMounted() {
        // Used by createImageFile to choose between app-specific external storage and internal
        // storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    // endregion navigation helpers

    // region loaders
    private void loadPaymentMethods() {
        // Only active methods are requested; the search criteria carry no other filter.
        Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);
        Call<PaymentMethodListResponse> request =
                apiClient.create(PaymentMethodApi.class).list(searchCriteriaDTO);
        // Each loader shows progress when it starts and hides it in both callbacks.
        showProgress();
        request.enqueue(new Callback<PaymentMethodListResponse>() {
            @Override
            public void onResponse(Call<PaymentMethodListResponse> call, Response<PaymentMethodListResponse> response) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and the user is told. The request is not
                    // retried, so the list stays as it was until the next refresh.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // A non-null body is handled even on a failing status. Otherwise the error
                        // body is parsed by Jackson into the same response type, so the handler
                        // and its checkResponse call still see the server's answer.
                        if (response.isSuccessful() || response.body() != null) {
                            handlePaymentMethodResponse(response.body());
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            PaymentMethodListResponse wrapper = mapper.readValue(
                                    errorString, PaymentMethodListResponse.class);
                            handlePaymentMethodResponse(wrapper);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure while handling the reply, parsing included, ends in an error
                    // dialog with the exception message.
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PaymentMethodListResponse> call, Throwable t) {
                // Called for network or conversion failures; progress is hidden and the message
                // shown.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void loadPaymentCategories() {
        // Same request and reply handling as loadPaymentMethods, for active payment categories.
        Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);
        Call<PaymentCategoryListResponse> request = apiClient.create(PaymentCategoryApi.class).list(searchCriteriaDTO);
        showProgress();
        request.enqueue(new Callback<PaymentCategoryListResponse>() {
            @Override
            public void onResponse(Call<PaymentCategoryListResponse> call, Response<PaymentCategoryListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else if (response.isSuccessful() || response.body() != null) {
                        handlePaymentCategoryResponse(response.body());
                    } else {
                        String errorString = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        PaymentCategoryListResponse wrapper = mapper
                                .readValue(errorString, PaymentCategoryListResponse.class);
                        handlePaymentCategoryResponse(wrapper);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PaymentCategoryListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void loadPaymentPurposes() {
        Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Purposes are filtered by distributor and chosen product line in primary mode, and by
        // customer otherwise. Filters that are not set are left out of the criteria.
        if (primaryOrder) { // for distributor
            if (distributor != null) {
                searchCriteriaDTO.setDistributorId(distributor.getId());
            }
            int productLineIdx = productLineSpinner.getSelectedItemPosition();
            // Index 0 is the prompt, so only positions above 0 and inside the list count as a
            // chosen line.
            if (hasProductLine && productLines != null && productLineIdx > 0 && productLineIdx < productLines.size()) {
                ProductLineDTO productLine = productLines.get(productLineIdx);
                if (productLine != null) {
                    searchCriteriaDTO.setProductLineId(productLine.getId());
                }
            }
        } else { // for customer
            if (customer != null) {
                searchCriteriaDTO.setCustomerId(customer.getId());
            }
        }
        searchCriteriaDTO.setActive(true);
        // Unlike the method and category calls, this request passes the auth header explicitly
        // from AuthHeaderProvider.
        Call<PaymentPurposeListResponse> request =
                apiClient.create(PaymentPurposeApi.class).listPaymentPurposes(AuthHeaderProvider.getAuthHeader(this), searchCriteriaDTO);
        showProgress();
        request.enqueue(new Callback<PaymentPurposeListResponse>() {
            @Override
            public void onResponse(Call<PaymentPurposeListResponse> call, Response<PaymentPurposeListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        // Same 401, error body and failure handling as loadPaymentMethods.
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        if (response.isSuccessful() || response.body() != null) {
                            handlePaymentPurposeResponse(response.body());
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            PaymentPurposeListResponse wrapper = mapper
                                    .readValue(errorString, PaymentPurposeListResponse.class);
                            handlePaymentPurposeResponse(wrapper);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PaymentPurposeListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void loadProductLines() {
        // The reply arrives later in onResult, matched by ProductLineListTask.tag. The distributor
        // id is sent only when a distributor is set.
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);
        if (this.distributor != null) {
            searchCriteriaDTO.setDistributorId(this.distributor.getId());
        }
        new ProductLineListTask(this, this).fetchLines(searchCriteriaDTO);
    }
    // endregion loaders

    // region pickers and capture
    private void showDatePickerDialog() {
        // DatePicker months are 0-based like Calendar.MONTH, so the values are copied straight in.
        // The time of day stays from when paymentDate was created and is dropped at submit by
        // startOfDay.
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (paymentDate == null) {
                    paymentDate = Calendar.getInstance();
                }
                paymentDate.set(Calendar.YEAR, year);
                paymentDate.set(Calendar.MONTH, month);
                paymentDate.set(Calendar.DATE, day);
                updateDateView();
            }
        };
        // The dialog opens on the chosen date, or on today when none is set yet.
        Calendar calendar = paymentDate == null ? Calendar.getInstance() : paymentDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * Opens the gallery picker; the chosen image returns through request 103.
     */
    private void pickImage() {
        Intent myIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(myIntent, 103);
    }

    /**
     * Returns a new rotated bitmap. A 90 or 270 degree turn swaps width and height, so 800x600
     * becomes 600x800.
     */
    private Bitmap rotateBitmap(Bitmap bmp, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        return Bitmap.createBitmap(bmp, 0, 0,
                bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    private void onCaptureRequested() {
        dispatchCapture();
    }

    /**
     * Capture starts only when some app can handle the camera intent and the temp file was
     * created; otherwise the tap does nothing beyond logging.
     */
    private void dispatchCapture() {
        Intent captureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(
                        this, "com.dalveno.walton.provider", photoFile
                ) : Uri.fromFile(photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(captureIntent, 104);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg that the camera app writes into. The file goes to
     * app-specific external storage when it is mounted, and to the internal files directory
     * otherwise.
     */
    private File createImageFile()
            throws IOException {
        String timeStamp = DateUtils.timestampForFile();
        String imageFileName = "SalesApp_" + timeStamp;
        File storageDir = isExternalStorageMounted() ?
                getExternalFilesDir(null) : getFilesDir();
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // The path is saved both in the field and in AttendancePrefs; the camera branch of
        // onActivityResult reads it back from the preferences.
        imagePath = image.getAbsolutePath();
        AttendancePrefs.saveImagePath(this, imagePath);
        return image;
    }
    // endregion pickers and capture

    // region submit + responses
    private boolean validatePayment() {
        // Checks run in order and stop at the first failure with a toast, so the user sees one
        // problem at a time.
        if (!primaryOrder && (customer == null || customer.getId() == null)) {
            showToastResource(R.string.order_add_validation_customer);
            return false;
        } else if (distributor == null || distributor.getId() == null) {
            showToastResource(R.string.order_add_validation_distributor);
            return false;
        } else {
            // Spinner positions index the backing lists directly because of the null prompt at
            // index 0.
            ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
            if (hasProductLine && productLine == null) {
                showToastResource(R.string.payment_validation_product_line);
                return false;
            }
            // The prompt entry is null, so leaving the method spinner on its first row fails here.
            PaymentMethodDTO method = paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition());
            if (method == null) {
                showToastResource(R.string.payment_validation_payment_method);
                return false;
            } else if (DataUtils.isTrue(method.getBankAccountRequired()) && bankAccount == null) {
                showToastResource(R.string.payment_validation_bank_account);
                return false;
            } else if (DataUtils.isTrue(method.getDepositedBranchRequired()) && DataUtils.isBlankText(depositedBranchEdit.getText().toString())) {
                showToastResource(R.string.payment_validation_deposited_branch);
                return false;
            } else if (DataUtils.isBlankText(amountEdit.getText().toString())) {
                showToastResource(R.string.payment_validation_amount);
                return false;
            } else if (hasPaymentPurpose && paymentPurposeSpinner.getSelectedItemPosition() == 0) {
                showToastResource(R.string.payment_validation_purpose);
                return false;
            } else if (DataUtils.isTrue(method.getReceiptNumberRequired()) && DataUtils.isBlankText(receiptNumberEdit.getText().toString())) {
                showToastResource(R.string.payment_validation_receipt);
                return false;
            } else {
                return true;
            }
        }
    }

    private void submitPayment() {
        // Nothing is sent unless validatePayment passes, which the submit methods rely on for a
        // real method entry.
        if (validatePayment()) {
            submit();
        }
    }

    /**
     * checkResponse runs first; then missing data or content raises a ResponseException whose
     * message becomes the error dialog. A valid list replaces paymentMethods, and the spinner is
     * rebuilt with a fresh prompt, which resets its selection.
     */
    private void handlePaymentMethodResponse(PaymentMethodListResponse response) {
        try {
            checkResponse(response);
            PaymentMethodListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<PaymentMethodDTO> dtoList = data.getContent();
            if (dtoList == null) {
                throw new ResponseException("Payment Method List");
            }
            this.paymentMethods = dtoList;
            populateMethodSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Same checks as handlePaymentMethodResponse, for categories; the rebuild also updates the
     * category row's visibility.
     */
    private void handlePaymentCategoryResponse(PaymentCategoryListResponse response) {
        try {
            checkResponse(response);
            PaymentCategoryListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<PaymentCategoryDTO> dtoList = data.getContent();
            if (dtoList == null) {
                throw new ResponseException("Payment Category List");
            }
            this.paymentCategories = dtoList;
            populateCategorySpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Same checks as handlePaymentMethodResponse, for purposes; the rebuilt spinner goes back to
     * the prompt.
     */
    private void handlePaymentPurposeResponse(PaymentPurposeListResponse response) {
        try {
            checkResponse(response);
            PaymentPurposeListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<PaymentPurposeDTO> dtoList = data.getContent();
            if (dtoList == null) {
                throw new ResponseException("Payment Purpose List");
            }
            this.paymentPurposes = dtoList;
            populatePurposeSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Success requires data with a non-null id. The success dialog is shown and the activity stays
     * open with its fields as they were.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            if (data.getId() == null) {
                throw new ResponseException("Id");
            }
            showResourceMessageDialog(
                    R.string.dialog_title_success,
                    R.string.payment_submit_successful
            );
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void submit() {
        // The mode flag from the launch intent picks the endpoint and DTO type.
        if (primaryOrder) {
            submitDistributorPayment();
        } else {
            submitCustomerPayment();
        }
    }

    /**
     * Builds the request from the current fields and spinner positions. It relies on
     * validatePayment having passed, so the method position points at a real entry.
     */
    private void submitCustomerPayment() {
        Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
        CustomerPaymentDTO paymentDTO = new CustomerPaymentDTO();
        paymentDTO.setCustomer(customer);
        paymentDTO.setDistributor(distributor);
        paymentDTO.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        // The selected account is cast to the distributor account type for customer payments.
        paymentDTO.setBankAccount((DistributorBankAccountDTO) bankAccount);
        paymentDTO.setDepositedBranch(depositedBranchEdit.getText().toString());
        double amount = 0;
        try {
            // Parsed with Double.valueOf, so "1500.50" gives 1500.5.
            amount = Double.valueOf(amountEdit.getText().toString());
        } catch (NumberFormatException nfe) {
            // amount stays 0 when the text is not a number
        }
        paymentDTO.setAmount(amount);
        int purposeIdx = paymentPurposeSpinner.getSelectedItemPosition();
        // The purpose is set only for a real entry past the prompt and inside the list; otherwise
        // it is left unset.
        if (hasPaymentPurpose && paymentPurposes != null && purposeIdx > 0 && purposeIdx < paymentPurposes.size()) {
            paymentDTO.setPurpose(paymentPurposes.get(purposeIdx));
        }
        paymentDTO.setReceiptNumber(receiptNumberEdit.getText().toString());
        // Collection time is the start of the picked day, formatted by DateUtils.
        paymentDTO.setCollectionTime(DateUtils.formatDateTime(DateUtils.startOfDay(paymentDate)));
        // The captured or picked image lives in pickedImage as Base64 JPEG text and is copied into
        // the request here. It stays null if no image was set.
        paymentDTO.setImage(pickedImage.getImage());
        paymentDTO.setImageType(pickedImage.getImageType());
        Call<BaseAddResponse> request = apiClient.create(CustomerPaymentApi.class).add(
                AuthHeaderProvider.getAuthHeader(this), paymentDTO
        );
        showProgress();
        request.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // Same 401, error body and failure handling as the list loaders; both
                        // reply paths go to handleSubmitResponse.
                        if (response.isSuccessful() || response.body() != null) {
                            onCustomerPaymentSubmitted(response.body());
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse wrapper = mapper.readValue(errorString, BaseAddResponse.class);
                            onCustomerPaymentSubmitted(wrapper);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    private void onCustomerPaymentSubmitted(BaseAddResponse response) {
        handleSubmitResponse(response);
    }

    /**
     * Unlike the customer payment, this one also sends the product line and the payment category.
     */
    private void submitDistributorPayment() {
        Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
        DistributorPaymentDTO paymentDTO = new DistributorPaymentDTO();
        paymentDTO.setDistributor(distributor);
        int productLineIdx = productLineSpinner.getSelectedItemPosition();
        if (hasProductLine && productLines != null && productLineIdx > 0 && productLineIdx < productLines.size()) {
            paymentDTO.setProductLine(productLines.get(productLineIdx));
        }
        paymentDTO.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        // Position 0 is the null prompt and validation does not check the category, so an unpicked
        // category is sent as null.
        paymentDTO.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        // The selected account is cast to the organization account type for distributor payments.
        paymentDTO.setBankAccount((OrganizationBankAccountDTO) bankAccount);
        paymentDTO.setDepositedBranch(depositedBranchEdit.getText().toString());
        double amount = 0;
        try {
            amount = Double.valueOf(amountEdit.getText().toString());
        } catch (NumberFormatException nfe) {
            // amount stays 0 when the text is not a number
        }
        paymentDTO.setAmount(amount);
        int purposeIdx = paymentPurposeSpinner.getSelectedItemPosition();
        if (hasPaymentPurpose && paymentPurposes != null && purposeIdx > 0 && purposeIdx < paymentPurposes.size()) {
            paymentDTO.setPurpose(paymentPurposes.get(purposeIdx));
        }
        paymentDTO.setReceiptNumber(receiptNumberEdit.getText().toString());
        paymentDTO.setCollectionTime(DateUtils.formatDateTime(DateUtils.startOfDay(paymentDate)));
        paymentDTO.setImage(pickedImage.getImage());
        paymentDTO.setImageType(pickedImage.getImageType());
        Call<BaseAddResponse> request = apiClient.create(DistributorPaymentApi.class)
                .addDistributorPayment(AuthHeaderProvider.getAuthHeader(this), paymentDTO);
        showProgress();
        request.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // Same reply handling as submitCustomerPayment; both paths end in
                        // handleSubmitResponse.
                        if (response.isSuccessful() || response.body() != null) {
                            onDistributorPaymentSubmitted(response.body());
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse wrapper = mapper.readValue(errorString, BaseAddResponse.class);
                            onDistributorPaymentSubmitted(wrapper);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    private void onDistributorPaymentSubmitted(BaseAddResponse response) {
        handleSubmitResponse(response);
    }
    // endregion submit + responses
}
