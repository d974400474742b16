/*
 * Lets the user edit an existing payment and sends the edited fields back to the server. The
 * payment is a distributor payment when isPrimary is true and a customer payment otherwise.
 * preInit takes the distributor, customer and bank account out of the payment passed in the
 * extras, loadData fills the views, and onRefresh loads the selectable payment methods,
 * categories, product lines and purposes. Each selection list keeps a null placeholder at index 0,
 * so a spinner position is also the list index. Customer, distributor, bank account and image
 * choices come back through onActivityResult by request code. Submitting validates the form,
 * builds a new DTO of the matching subtype and sends it, and the reply goes to handleSaveResponse.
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

import com.dalveno.generic.auth.AuthHeaderProvider;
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
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.api.CustomerPaymentApi;
import com.dalveno.generic.api.DistributorPaymentApi;
import com.dalveno.generic.api.PaymentCategoryApi;
import com.dalveno.generic.api.PaymentMethodApi;
import com.dalveno.generic.api.PaymentPurposeApi;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.i.lineandtour.ProductLineListTask;
import com.dalveno.generic.util.NumberFormatter;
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
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.ui.bankAccount.BankAccountListActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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
 * Activity for editing an existing payment
 *
 *
 */
public class PaymentEditActivity extends ToolbarActivity implements ResultListener {

	/**
	 * View references filled by bindViews. Each add layout and its detail layout form a pair, and
	 * the show methods display one or the other depending on whether the matching object is set.
	 */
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
	private LinearLayout receiptNumberLayout;
	private EditText receiptNumberEdit;
	private TextView dateText;
	private ImageView dateButton;
	private ImageView paymentImageView;
	private ImageView browseImageButton;
	private ImageView captureImageButton;
	private Button submitButton;

	/**
	 * Tag for the debug log lines written when a photo is captured or a gallery image is picked.
	 */
	private static String logTag = PaymentAddActivity.class.getName();

	/**
	 * True for a distributor payment and false for a customer payment. It is read from the
	 * IS_PRIMARY extra, defaults to false, and decides which DTO type is built, which feature
	 * settings apply and whether the customer section is shown.
	 */
	private boolean isPrimary;
	private DistributorDTO distributor;
	private CustomerDTO customer;
	/**
	 * Once its setup method has run, each of these lists has a null placeholder at index 0, so
	 * list.get(spinner position) returns null when the placeholder is selected.
	 */
	private List<ProductLineDTO> productLines;
	private List<PaymentMethodDTO> paymentMethods;
	private List<PaymentCategoryDTO> paymentCategories;
	/**
	 * The held bank account. It is cleared when the chosen payment method hides the bank section,
	 * when the user removes it, and for customer payments when the distributor is removed.
	 */
	private BankAccountDTO bankAccount;
	private List<PaymentPurposeDTO> paymentPurposes;

	/**
	 * The payment being edited. Its fields seed the views, its id is copied into the saved DTO,
	 * and its image and image type are replaced when a new photo is taken or picked.
	 */
	private PaymentDTO payment;

	/**
	 * Absolute path of the camera output file. createImageFile sets it, the camera result rereads
	 * it from AttendancePrefs, and a cancelled capture deletes the file at this path.
	 */
	private String imagePath = "";
	/**
	 * Null until the user picks a date. showDate then prefers it over the payment's stored
	 * collection time, and both save methods format it as the collection time.
	 */
	private Calendar collectionCalendar;
	/**
	 * Feature flags loaded in onInitState. The product line flag is only read for distributor
	 * payments, so it stays false for customer payments.
	 */
	private boolean hasPaymentPurposeFeature = false;
	private boolean hasProductLineFeature = false;

	/**
	 * opens customer list for selection
	 */
	private void openCustomerList() {
		// SELECT_ONLY opens the list for picking. Request code 102 is matched in onActivityResult,
		// which reads CUSTOMER_DETAILS_KEY from the result.
		Intent intent = new Intent(this, CustomerListActivity.class);
		intent.putExtra("SELECT_ONLY", true);
		startActivityForResult(intent, 102);
	}

	/**
	 * fetches payment purposes from server
	 */
	private void fetchPaymentPurposes() {
		// Narrows the active purposes by mode. A distributor payment filters by distributor and,
		// when the product line feature is on, by the selected product line. A customer payment
		// filters by customer. A null distributor or customer leaves that filter unset.
		Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
		PaymentPurposeApi listService = apiClient.create(PaymentPurposeApi.class);
		SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
		if (isPrimary) {
			if (distributor != null) {
				criteriaDTO.setDistributorId(distributor.getId());
			}
			// Position 0 is the placeholder, so only positions from 1 to size-1 count as a real
			// product line.
			int productLineIndex = productLineSpinner.getSelectedItemPosition();
			if (hasProductLineFeature
					&& productLines != null && productLineIndex > 0
					&& productLineIndex < productLines.size()) {
				ProductLineDTO productLineDTO = productLines.get(productLineIndex);
				if (productLineDTO != null) {
					criteriaDTO.setProductLineId(productLineDTO.getId());
				}
			}
		} else {
			if (customer != null) {
				criteriaDTO.setCustomerId(customer.getId());
			}
		}
		criteriaDTO.setActive(true);
		Call<PaymentPurposeListResponse> call = listService.listPaymentPurposes(AuthHeaderProvider.getAuthHeader(this), criteriaDTO);
		showProgress();
		call.enqueue(new Callback<PaymentPurposeListResponse>() {

			@Override
			public void onResponse(Call<PaymentPurposeListResponse> call, Response<PaymentPurposeListResponse> response) {
				hideProgress();
				// A 401 reply refreshes the token and shows a message, and the purpose list is not
				// reloaded in this path.
				if (response.code() == 401) {
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					// A usable body goes straight to the handler. Otherwise the error body is
					// parsed as the same response type so the server's error content still reaches
					// the handler, and a parse failure shows its message instead.
					if (response.isSuccessful() || response.body() != null) {
						handlePaymentPurposeResponse(response.body());
						return;
					}
					try {
						String data = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						handlePaymentPurposeResponse(objectMapper.readValue(data, PaymentPurposeListResponse.class));
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<PaymentPurposeListResponse> call, Throwable t) {
				hideProgress();
				// Network or conversion failures end here, so the progress indicator is hidden on
				// this path too.
				showAlertDialogText(R.string.dialog_title_error, t.getMessage());
			}
		});

	}

	/**
	 * handles customer payment response
	 * @param response
	 */
	private void handleCustomerPaymentResponse(BaseAddResponse response) {
		// Customer and distributor saves share the same result handling.
		handleSaveResponse(response);
	}

	/**
	 * fetches product lines of the distributor from server
	 */
	private void fetchProductLines() {
		// Fetches only active product lines, for the current distributor when one is set. The
		// result arrives asynchronously through onResult, matched by ProductLineListTask.tag.
		SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
		criteriaDTO.setActive(true);
		if (distributor != null) {
			criteriaDTO.setDistributorId(distributor.getId());
		}
		new ProductLineListTask(this, this).fetchLines(criteriaDTO);
	}

	/**
	 * clears customer
	 */
	private void clearCustomer() {
		// Resetting the field and redrawing shows the add layout again for customer payments.
		this.customer = null;
		showCustomer();
	}

	/**
	 * Returns a new bitmap rotated by degree. createBitmap with the matrix sizes the result to fit
	 * the rotation, so an 800x600 image turned 90 degrees comes back 600x800. The true argument
	 * smooths the resampled pixels.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, float degree){
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
	}

	/**
	 * shows date picker to select date
	 */
	private void showDatePicker(){
		// Forwards to openDatePicker, which the date click handler reaches through here.
		openDatePicker();
	}

	/**
	 * opens dialog box to select date from date picker
	 */
	private void openDatePicker() {
		// The listener creates the calendar on the first pick, so its time of day comes from the
		// moment of that pick. Only year, month and day are replaced, and showDate then displays
		// the new date.
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				if(collectionCalendar == null) collectionCalendar = Calendar.getInstance();
				collectionCalendar.set(Calendar.YEAR, year);
				collectionCalendar.set(Calendar.MONTH, monthOfYear);
				collectionCalendar.set(Calendar.DATE, dayOfMonth);
				showDate();
			}
		};
		// The dialog opens on the previously picked date, or on today when nothing has been
		// picked.
		Calendar calendar = collectionCalendar;
		if(calendar == null) calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, listener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * opens distributor list
	 */
	private void openDistributorList() {
		// Passes SELECT_ONLY and the current customer, which may be null. The chosen distributor
		// comes back under request code 101.
		Intent intent = new Intent(this, DistributorListActivity.class);
		intent.putExtra("SELECT_ONLY", true);
		intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
		startActivityForResult(intent, 101);
	}

	/**
	 * validates the input list
	 * @return
	 */
	private boolean validateInput() {
		// Checks run in a fixed order and stop at the first failure, showing one toast. For
		// example, a method with bankAccountRequired set and no bank account fails at the bank
		// check, even if the amount is also blank.
		int warningTextRes = 0;
		// A customer is required only for customer payments, and it must have an id.
		if (!isPrimary) {
			if (customer == null || customer.getId() == null) {
				warningTextRes = R.string.order_add_validation_customer;
				showToastResource(warningTextRes);
				return false;
			}
		}
		if (distributor == null || distributor.getId() == null) {
			warningTextRes = R.string.order_add_validation_distributor;
			showToastResource(warningTextRes);
			return false;
		}
		// The placeholder at position 0 yields null here, which fails only when the product line
		// feature is on.
		ProductLineDTO selectedProductLine = productLines.get(productLineSpinner.getSelectedItemPosition());
		if (hasProductLineFeature && selectedProductLine == null) {
			warningTextRes = R.string.payment_validation_product_line;
			showToastResource(warningTextRes);
			return false;
		}
		// A null result means the method placeholder is still selected.
		PaymentMethodDTO selectedMethod = paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition());
		if (selectedMethod == null) {
			warningTextRes = R.string.payment_validation_payment_method;
			showToastResource(warningTextRes);
			return false;
		}
		// The per-method flags decide which optional inputs are mandatory. The same method object
		// is used for the receipt number check further down.
		if (DataUtils.isTrue(selectedMethod.getBankAccountRequired())
				&& bankAccount == null) {
			warningTextRes = R.string.payment_validation_bank_account;
			showToastResource(warningTextRes);
			return false;
		}
		if (DataUtils.isTrue(selectedMethod.getDepositedBranchRequired())
				&& DataUtils.isBlankText(depositedBranchEdit.getText().toString())) {
			warningTextRes = R.string.payment_validation_deposited_branch;
			showToastResource(warningTextRes);
			return false;
		}
		// Blank text and text that does not parse as a number are rejected here.
		if (DataUtils.isBlankText(amountEdit.getText().toString())) {
			warningTextRes = R.string.payment_validation_amount;
			showToastResource(warningTextRes);
			return false;
		}
		try {
			// Only checks parsing, and the value is parsed again when saving. For example,
			// "1500.5" passes and "1,500" fails.
			Double.valueOf(amountEdit.getText().toString());
		} catch (NumberFormatException e) {
			warningTextRes = R.string.payment_validation_amount;
			showToastResource(warningTextRes);
			return false;
		}
		// Position 0 of the purpose spinner is the placeholder, so at least one real purpose must
		// be chosen when the feature is on.
		if (hasPaymentPurposeFeature
				&& paymentPurposeSpinner.getSelectedItemPosition() == 0) {
			warningTextRes = R.string.payment_validation_purpose;
			showToastResource(warningTextRes);
			return false;
		}
		if (DataUtils.isTrue(selectedMethod.getReceiptNumberRequired())
				&& DataUtils.isBlankText(receiptNumberEdit.getText().toString())) {
			warningTextRes = R.string.payment_validation_receipt;
			showToastResource(warningTextRes);
			return false;
		}
		return true;
	}

	/**
	 * handles distributorpayment response
	 * @param response
	 */
	private void handleDistributorPaymentResponse(BaseAddResponse response) {
		// Shares the same result handling as the customer save.
		handleSaveResponse(response);
	}

	/**
	 * clears distributor
	 */
	private void clearDistributor() {
		// For customer payments the bank account is cleared together with the distributor. For
		// distributor payments the bank account is kept.
		this.distributor = null;
		showDistributor();
		if (!isPrimary) {
			this.bankAccount = null;
			showBankAccount();
		}
	}

	/**
	 * handles responsne from payment category fetch request
	 * @param response
	 */
	private void handlePaymentCategoryResponse(PaymentCategoryListResponse response) {
		// A missing data or content part raises a ResponseException whose message is shown in the
		// error dialog. On success the list is replaced and the spinner rebuilt, which inserts the
		// placeholder at index 0.
		try {
			checkResponse(response);
			PaymentCategoryListResponseData data = response.getData();
			if (data == null) throw new ResponseException("Data");
			List<PaymentCategoryDTO> list = data.getContent();
			if (list == null) throw new ResponseException("Payment Category List");
			this.paymentCategories = list;
			setupPaymentCategorySpinner();
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	/**
	 * The save counts as done only when the reply has data with a non-null id. Success shows a
	 * confirmation dialog, and any failure shows its message.
	 */
	private void handleSaveResponse(BaseAddResponse response) {
		try {
			checkResponse(response);
			BaseAddResponseData responseData = response.getData();
			if (responseData == null) throw new ResponseException("Data");
			if (responseData.getId() == null) throw new ResponseException("Id");
			showResourceConfirmDialog(R.string.dialog_title_success, R.string.payment_edit_successful);
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	/**
	 * handles payment method response
	 * @param response
	 */
	private void handlePaymentMethodResponse(PaymentMethodListResponse response) {
		// Same checks as the category handler. Rebuilding the spinner here re-runs the method
		// selection logic that shows or hides the bank, branch and receipt sections.
		try {
			checkResponse(response);
			PaymentMethodListResponseData data = response.getData();
			if (data == null) throw new ResponseException("Data");
			List<PaymentMethodDTO> list = data.getContent();
			if (list == null) throw new ResponseException("Payment Method List");
			this.paymentMethods = list;
			setupPaymentMethodSpinner();
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	/**
	 * handles payment purpose response
	 * @param response
	 */
	private void handlePaymentPurposeResponse(PaymentPurposeListResponse response) {
		// Same checks as the category handler. The new list replaces any earlier one before the
		// purpose spinner is rebuilt.
		try {
			checkResponse(response);
			PaymentPurposeListResponseData data = response.getData();
			if (data == null) throw new ResponseException("Data");
			List<PaymentPurposeDTO> list = data.getContent();
			if (list == null) throw new ResponseException("Payment Purpose List");
			this.paymentPurposes = list;
			setupPaymentPurposeSpinner();
		} catch (Exception e) {
			showAlertDialogText(R.string.dialog_title_error, e.getMessage());
		}
	}

	/**
	 * validates input and submits payment to server
	 */
	private void submitPayment() {
		// Nothing is sent when validation fails, because validateInput has already shown the
		// reason.
		if (validateInput()) {
			savePayment();
		}
	}

	/**
	 * Determines if external storage is writable
	 * @return
	 */
	private boolean isExternalStorageMounted() {
		// Returns true only for the MEDIA_MOUNTED state. A read-only mount reports a different
		// state and gives false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * These click handlers only forward to the matching action methods, so the listeners set up in
	 * setListeners stay one line each.
	 */
	private void onCustomerAddClick(View view) {
		openCustomerList();
	}

	private void onCustomerRemoveClick(View view) {
		clearCustomer();
	}

	private void onDistributorAddClick(View view) {
		openDistributorList();
	}

	private void onDistributorRemoveClick(View view) {
		clearDistributor();
	}

	private void onBankAccountAddClick(View view) {
		openBankAccountList();
	}

	private void onBankAccountRemoveClick(View view) {
		clearBankAccount();
	}

	private void onDateClick(View view) {
		showDatePicker();
	}

	private void onBrowseImageClick(View view) {
		pickImageFromGallery();
	}

	private void onCaptureImageClick(View view) {
		captureImage();
	}

	private void onSubmitClick(View view) {
		submitPayment();
	}

	/**
	 * Called from the back-press confirmation, and it closes the screen without saving.
	 */
	private void onExitConfirmed(DialogInterface dialog, int which) {
		finish();
	}

	@Override
	protected void initContentView() {
		// Supplies the layout whose views bindViews looks up.
		setContentView(R.layout.activity_payment_edit);
	}

	@Override
	protected void onInitVars() {
		super.onInitVars();
		// With no extras, isPrimary stays false and payment stays null until preInit replaces it
		// with an empty PaymentDTO.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isPrimary = extras.getBoolean("IS_PRIMARY", false);
			payment = (PaymentDTO) extras.get("PAYMENT_DETAILS_KEY");
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Uses the views set in bindViews, so those views must be bound before this runs.
		customerAddButton.setOnClickListener(view -> onCustomerAddClick(view));
		customerRemoveButton.setOnClickListener(view -> onCustomerRemoveClick(view));
		distributorAddButton.setOnClickListener(view -> onDistributorAddClick(view));
		distributorRemoveButton.setOnClickListener(view -> onDistributorRemoveClick(view));
		bankAccountAddButton.setOnClickListener(view -> onBankAccountAddClick(view));
		bankAccountRemoveButton.setOnClickListener(view -> onBankAccountRemoveClick(view));
		dateButton.setOnClickListener(view -> onDateClick(view));
		browseImageButton.setOnClickListener(view -> onBrowseImageClick(view));
		captureImageButton.setOnClickListener(view -> onCaptureImageClick(view));
		submitButton.setOnClickListener(view -> onSubmitClick(view));
	}

	@Override
	protected void onInitState() {
		super.onInitState();
		// The purpose setting is read from the distributor key or the customer key depending on
		// the mode. The product line setting is read only for distributor payments.
		hasPaymentPurposeFeature = SettingsHelper.getBooleanSetting(this,
				isPrimary? ConfigSetting.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE : ConfigSetting.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE);
		if (isPrimary) {
			hasProductLineFeature = SettingsHelper.getBooleanSetting(this, ConfigSetting.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT);
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Purposes are fetched here only when the product line feature is off. When it is on,
		// selecting a real product line fetches them, because the purpose query depends on that
		// line.
		if (hasProductLineFeature) { fetchProductLines(); }
		fetchPaymentMethods();
		fetchPaymentCategories();
		if (hasPaymentPurposeFeature && !hasProductLineFeature) {
			fetchPaymentPurposes();
		}
	}

	@Override
	protected void preInit() {
		super.preInit();
		// A missing payment becomes an empty PaymentDTO, so later reads of its fields do not meet
		// a null payment.
		if (payment == null) payment = new PaymentDTO();

		if (isPrimary) {
			// When the payment is not the subtype that matches the mode, the method returns early
			// and distributor, customer and bank account stay null.
			if (!(payment instanceof DistributorPaymentDTO)) return;
			distributor = ((DistributorPaymentDTO) payment).getDistributor();
			bankAccount = ((DistributorPaymentDTO) payment).getBankAccount();
		} else {
			if (!(payment instanceof CustomerPaymentDTO)) return;
			distributor = ((CustomerPaymentDTO) payment).getDistributor();
			customer = ((CustomerPaymentDTO) payment).getCustomer();
			bankAccount = ((CustomerPaymentDTO) payment).getBankAccount();
		}
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		customerAddLayout = findViewById(R.id.ll_customer_add);
		customerAddButton = findViewById(R.id.iv_customer_add);
		customerLayout = findViewById(R.id.ll_customer);
		customerNameText = findViewById(R.id.tv_customer_name);
		customerRemoveButton = findViewById(R.id.iv_customer_remove);
		customerCodeText = findViewById(R.id.tv_customer_code);
		customerAddressText = findViewById(R.id.tv_customer_address);
		distributorAddLayout = findViewById(R.id.ll_distributor_add);
		distributorAddButton = findViewById(R.id.iv_distributor_add);
		distributorLayout = findViewById(R.id.ll_distributor);
		distributorNameText = findViewById(R.id.tv_distributor_name);
		distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
		distributorCodeText = findViewById(R.id.tv_distributor_code);
		distributorAddressText = findViewById(R.id.tv_distributor_address);
		productLineLayout = findViewById(R.id.ll_product_line);
		productLineSpinner = findViewById(R.id.spinner_product_line);
		paymentMethodSpinner = findViewById(R.id.spinner_payment_method);
		paymentCategorySpinner = findViewById(R.id.spinner_payment_category);
		bankAccountAddLayout = findViewById(R.id.ll_bank_account_add);
		bankAccountAddButton = findViewById(R.id.iv_bank_account_add);
		bankAccountLayout = findViewById(R.id.ll_bank_account);
		bankNameText = findViewById(R.id.tv_bank_name);
		bankAccountRemoveButton = findViewById(R.id.iv_bank_account_remove);
		bankBranchText = findViewById(R.id.tv_bank_branch);
		bankAccountNumberText = findViewById(R.id.tv_bank_account_number);
		depositedBranchLayout = findViewById(R.id.ll_deposited_branch);
		depositedBranchEdit = findViewById(R.id.et_deposited_branch);
		amountEdit = findViewById(R.id.et_amount);
		paymentPurposeLayout = findViewById(R.id.ll_payment_purpose);
		paymentPurposeSpinner = findViewById(R.id.spinner_payment_purpose);
		receiptNumberLayout = findViewById(R.id.ll_receipt_number);
		receiptNumberEdit = findViewById(R.id.et_receipt_number);
		dateText = findViewById(R.id.tv_date);
		dateButton = findViewById(R.id.iv_date);
		paymentImageView = findViewById(R.id.iv_payment);
		browseImageButton = findViewById(R.id.iv_payment_browse);
		captureImageButton = findViewById(R.id.iv_payment_capture);
		submitButton = findViewById(R.id.btn_submit);
	}

	@Override
	public void onResult(ResultPayload result) {
		// Only results tagged by ProductLineListTask are handled. A failed cast or spinner setup
		// is printed and otherwise ignored.
		if (result == null) return;
		if (DataUtils.isSameInteger(result.getId(), ProductLineListTask.tag)) {
			try {
				this.productLines = (List<ProductLineDTO>) result.getData();
				setupProductLineSpinner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void loadData() {
		// Fills every section from payment and the held objects. The spinners built here hold only
		// their placeholder until the fetches started in onRefresh return and rebuild them.
		super.loadData();
		showCustomer();
		showDistributor();
		setupProductLineSpinner();
		setupPaymentMethodSpinner();
		setupPaymentCategorySpinner();
		showBankAccount();
		showDepositedBranch();
		showAmount();
		setupPaymentPurposeSpinner();
		showReceiptNumber();
		showDate();
		showPaymentImage();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Hides the product line and purpose sections when their features are off.
		setVisible(productLineLayout, hasProductLineFeature);
		setVisible(paymentPurposeLayout, hasPaymentPurposeFeature);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 101 distributor, 102 customer, 105 bank account, 104 camera, 103 gallery.
		// A cancelled pick from a list leaves the current value unchanged.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
					showDistributor();
				}
			}
		} else if (requestCode == 102) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
					showCustomer();
				}
			}
		} else if (requestCode == 105) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					bankAccount = (BankAccountDTO) extras.getSerializable("BANK_ACCOUNT_DETAILS_KEY");
					showBankAccount();
				}
			}
		} else if (requestCode == 104) {
			if (resultCode == RESULT_OK) {
				// The path is read from the preference that createImageFile saved, not from the
				// field.
				imagePath = AttendancePrefs.getImagePath(this);
				Log.d(logTag, "Picture captured: " + imagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// inSampleSize 4 decodes at a quarter of the width and height. For example, a
				// 4000x3000 photo decodes to 1000x750, and with targetWidth 800 the height becomes
				// 750 * (800 / 1000.0) = 600.
				options.inSampleSize = 4;
				Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
				// scale to a fixed width of 800 keeping the aspect ratio
				int targetWidth = 800;
				int h = (int) (decoded.getHeight() * (targetWidth / (double) decoded.getWidth()));
				Bitmap scaled = Bitmap.createScaledBitmap(
						decoded, targetWidth, h, true);
				try {
					// EXIF orientation: 6 = rotate 90, 3 = rotate 180, 8 = rotate 270
					int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					// Rotation is applied after scaling. An orientation not listed, or an
					// unreadable EXIF block, leaves the image as it is.
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							scaled = rotateBitmap(scaled, 90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							scaled = rotateBitmap(scaled, 180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							scaled = rotateBitmap(scaled, 270);
							break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Quality 90 JPEG bytes are Base64 encoded into the payment, replacing the loaded
				// image. The save methods copy them from there.
				ByteArrayOutputStream blob = new ByteArrayOutputStream();
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, blob);
				paymentImageView.setImageBitmap(scaled);
				payment.setImage(Base64.encodeToString(blob.toByteArray(), Base64.DEFAULT));
				payment.setImageType("JPEG");
			} else {
				// On a cancelled capture the empty file created before launching the camera is
				// deleted.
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
					Uri selectedImage = data.getData();
					// The DATA column of MediaStore gives a file path for the picked content URI,
					// which BitmapFactory.decodeFile needs.
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					if (selectedImage == null) {
						// A missing URI jumps to the catch below, so the current image is kept.
						throw new Exception();
					}
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					String filePath = "";
					// If the query returns no cursor, filePath stays empty, decodeFile returns
					// null, and the exception from the size read is caught below. The current
					// image is kept in that case.
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							filePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					}
					Log.d(logTag, "Image selected: " + filePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inSampleSize = 4;
					Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
					int targetWidth = 800;
					int h = (int) (decoded.getHeight() * (targetWidth / (double) decoded.getWidth()));
					Bitmap scaled = Bitmap.createScaledBitmap(
							decoded, targetWidth, h, true);
					ByteArrayOutputStream blob = new ByteArrayOutputStream();
					scaled.compress(Bitmap.CompressFormat.JPEG, 90, blob);
					paymentImageView.setImageBitmap(scaled);
					payment.setImage(Base64.encodeToString(blob.toByteArray(), Base64.DEFAULT));
					payment.setImageType("JPEG");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving is confirmed first. Only the positive choice calls onExitConfirmed, and the null
		// argument means the negative choice does nothing.
		showConfirmDialog(R.string.dialog_title_warning, R.string.payment_edit_exit_confirm,
				(dialog, which) -> onExitConfirmed(dialog, which), null);
	}


	private void showAmount() {
		// A null amount leaves the field untouched. Otherwise it shows the amount formatted by
		// NumberFormatter.formatTwoDecimals.
		if (payment.getAmount() != null) {
			amountEdit.setText(String.format("%s", NumberFormatter.formatTwoDecimals(payment.getAmount())));
		}
	}

	private void showBankAccount() {
		// Fills the bank name, branch and account number and swaps the add layout for the details
		// layout. With no account, only the add layout shows.
		if (bankAccount != null) {
			bankNameText.setText(String.format("%s", bankAccount.getBankName()));
			bankBranchText.setText(String.format(getResources().getString(R.string.bank_branch_tv), bankAccount.getBranchName()));
			bankAccountNumberText.setText(String.format(getResources().getString(R.string.bank_account_number_tv), bankAccount.getAccountNo()));
			this.bankAccountAddLayout.setVisibility(View.GONE);
			this.bankAccountLayout.setVisibility(View.VISIBLE);
		} else {
			this.bankAccountAddLayout.setVisibility(View.VISIBLE);
			this.bankAccountLayout.setVisibility(View.GONE);
		}
	}

	private void showCustomer() {
		// Distributor payments hide both customer layouts, whatever the customer field holds.
		if (isPrimary) {
			this.customerAddLayout.setVisibility(View.GONE);
			this.customerLayout.setVisibility(View.GONE);
		} else {
			if (customer != null) {
				customerNameText.setText(String.format(getResources().getString(R.string.order_add_customer_name), customer.getCustomerName()));
				customerCodeText.setText(String.format(getResources().getString(R.string.order_add_customer_code), customer.getCustomerCode()));
				customerAddressText.setText(String.format(getResources().getString(R.string.order_add_customer_address), customer.getAddress()));
				this.customerAddLayout.setVisibility(View.GONE);
				this.customerLayout.setVisibility(View.VISIBLE);
			} else {
				this.customerAddLayout.setVisibility(View.VISIBLE);
				this.customerLayout.setVisibility(View.GONE);
			}
		}
	}

	private void showDate() {
		// A picked date wins over the stored collection time string, and both go through
		// UiHelper.orDummy before display.
		if (collectionCalendar != null) {
			dateText.setText(UiHelper.orDummy(this, DateUtils.formatFullDate(collectionCalendar)));
		} else {
			dateText.setText(UiHelper.orDummy(this, payment.getCollectionTime()));
		}
	}

	private void showDepositedBranch() {
		// A blank stored branch leaves the field as it is.
		if (DataUtils.isNotBlankText(payment.getDepositedBranch())) {
			depositedBranchEdit.setText(String.format("%s", payment.getDepositedBranch()));
		}
	}

	/**
	 * Same add/details swap as the bank account, using the distributor's name, code and address
	 * strings.
	 */
	private void showDistributor() {
		if (distributor != null) {
			distributorNameText.setText(String.format(getResources().getString(R.string.order_add_distributor_name), distributor.getName()));
			distributorCodeText.setText(String.format(getResources().getString(R.string.order_add_distributor_code), distributor.getCode()));
			distributorAddressText.setText(String.format(getResources().getString(R.string.order_add_distributor_address), distributor.getAddress()));
			this.distributorAddLayout.setVisibility(View.GONE);
			this.distributorLayout.setVisibility(View.VISIBLE);
		} else {
			this.distributorAddLayout.setVisibility(View.VISIBLE);
			this.distributorLayout.setVisibility(View.GONE);
		}
	}

	private void showPaymentImage() {
		// Picasso loads the stored image string, showing a placeholder drawable while loading and
		// an error drawable if the load fails. Nothing is loaded when the string is blank.
		if (DataUtils.isNotBlankText(payment.getImage())) {
			RequestCreator rCreator = Picasso.get()
					.load(payment.getImage());
			rCreator.placeholder(getResources().getDrawable(R.drawable.ic_payment));
			rCreator.error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48));
			rCreator.into(paymentImageView);
		}
	}

	private void setupPaymentCategorySpinner() {
		// The null placeholder is added only when the list is empty or does not already start with
		// null, so repeated setups do not stack placeholders. For example, [A, B] becomes [null,
		// A, B] with labels [select text, A, B], and a second call leaves it unchanged.
		if (paymentCategories == null) paymentCategories = new ArrayList<>();
		List<String> spinnerList = new ArrayList<>();
		if (paymentCategories.isEmpty() || paymentCategories.get(0) != null) paymentCategories.add(0, null);
		for (PaymentCategoryDTO category : paymentCategories) {
			spinnerList.add(category == null ? getResources().getString(R.string.payment_category_select) : category.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
		paymentCategorySpinner.setAdapter(adapter);
		// The loaded category is preselected by matching its name against the labels. With no
		// category the placeholder stays selected.
		int spinnerIndex = 0;
		if (payment.getCategory() != null) {
			spinnerIndex = UiHelper.indexOfValue(spinnerList, payment.getCategory().getName());
		}
		paymentCategorySpinner.setSelection(spinnerIndex);
		// The category selection needs no side effects. Saving reads the spinner position
		// directly.
		paymentCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private void setupPaymentMethodSpinner() {
		// Same placeholder rule and name-based preselection as the category spinner, applied to
		// the payment's method.
		if (paymentMethods == null) paymentMethods = new ArrayList<>();
		List<String> spinnerList = new ArrayList<>();
		if (paymentMethods.isEmpty() || paymentMethods.get(0) != null) paymentMethods.add(0, null);
		for (PaymentMethodDTO method : paymentMethods) {
			spinnerList.add(method == null ? getResources().getString(R.string.payment_method_select) : method.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
		paymentMethodSpinner.setAdapter(adapter);
		int spinnerIndex = 0;
		if (payment.getMethod() != null) {
			spinnerIndex = UiHelper.indexOfValue(spinnerList, payment.getMethod().getName());
		}
		paymentMethodSpinner.setSelection(spinnerIndex);
		// Each time a method is selected, the bank, deposited branch and receipt sections are
		// shown or hidden from that method's flags.
		paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Before the methods arrive only the placeholder is listed, and the loaded
					// values are kept.
					if (paymentMethods == null || paymentMethods.size() <= 1) return;
					PaymentMethodDTO selectedMethod = null;
					// The bounds check covers a list shorter than the spinner. In
					// that case selectedMethod stays null and every section is hidden.
					if (DataUtils.isNotEmptyCollection(paymentMethods) && position < paymentMethods.size()) {
						selectedMethod = paymentMethods.get(position);
					}
					Boolean showBankAccount = null;
					Boolean showDepositedBranch = null;
					Boolean showReceiptNumber = null;
					if (selectedMethod != null) {
						showBankAccount = selectedMethod.getShowBankAccount();
						showDepositedBranch = selectedMethod.getShowDepositedBranch();
						showReceiptNumber = selectedMethod.getShowReceiptNumber();
					}
					// When the method hides bank accounts, the held account is dropped as well, so
					// switching away from a bank method loses a previously loaded account.
					if (DataUtils.isTrue(showBankAccount)) {
						bankAccountAddLayout.setVisibility(View.VISIBLE);
						showBankAccount();
					} else {
						bankAccount = null;
						showBankAccount();
						bankAccountAddLayout.setVisibility(View.GONE);
					}
					if (DataUtils.isTrue(showDepositedBranch)) {
						depositedBranchLayout.setVisibility(View.VISIBLE);
					} else {
						// The save reads these fields whether or not they are visible, so clearing
						// them makes a hidden section send empty text.
						depositedBranchEdit.setText("");
						depositedBranchLayout.setVisibility(View.GONE);
					}
					if (DataUtils.isTrue(showReceiptNumber)) {
						receiptNumberLayout.setVisibility(View.VISIBLE);
					} else {
						receiptNumberEdit.setText("");
						receiptNumberLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setupPaymentPurposeSpinner() {
		// Same placeholder rule and name-based preselection as the other spinners. This spinner
		// has no listener because saving reads its position directly.
		if (paymentPurposes == null) paymentPurposes = new ArrayList<>();
		List<String> spinnerList = new ArrayList<>();
		if (paymentPurposes.isEmpty() || paymentPurposes.get(0) != null) paymentPurposes.add(0, null);
		for (PaymentPurposeDTO purpose : paymentPurposes) {
			spinnerList.add(purpose == null ? getResources().getString(R.string.payment_purpose_select) : purpose.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
		paymentPurposeSpinner.setAdapter(adapter);
		int spinnerIndex = 0;
		if (payment.getPurpose() != null) {
			spinnerIndex = UiHelper.indexOfValue(spinnerList, payment.getPurpose().getName());
		}
		paymentPurposeSpinner.setSelection(spinnerIndex);
	}

	private void setupProductLineSpinner() {
		// Same placeholder rule. The preselected line is taken only from a DistributorPaymentDTO
		// in distributor mode.
		if (productLines == null) productLines = new ArrayList<>();
		List<String> spinnerList = new ArrayList<>();
		if (productLines.isEmpty() || productLines.get(0) != null) productLines.add(0, null);
		for (ProductLineDTO line : productLines) {
			spinnerList.add(line == null ? getResources().getString(R.string.payment_product_line_select) : line.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
		productLineSpinner.setAdapter(adapter);
		int spinnerIndex = 0;
		if (isPrimary && payment instanceof DistributorPaymentDTO) {
			ProductLineDTO productLine = ((DistributorPaymentDTO) payment).getProductLine();
			if (productLine != null) {
				spinnerIndex = UiHelper.indexOfValue(spinnerList, productLine.getName());
			}
		}
		productLineSpinner.setSelection(spinnerIndex);
		productLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every product line selection first empties the purpose list to just its
				// placeholder. Only a real line, not position 0, triggers a new purpose fetch
				// filtered by that line.
				paymentPurposes = null;
				setupPaymentPurposeSpinner();
				if (position != 0) {
					fetchPaymentPurposes();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * creates file object for image
	 * @return
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
		// createTempFile inserts generated characters between the fixed prefix and the .jpg
		// suffix, so each call gets a new file. The app's external files directory is used when it
		// is mounted, and internal storage otherwise.
		String imagePrefix = "Acme_" + DateUtils.timestampForFile();
		String imageSuffix = ".jpg";
		File storageDir = null;
		if (isExternalStorageMounted()) {
			storageDir = getExternalFilesDir(null);
		} else {
			storageDir = getFilesDir();
		}

		File image = File.createTempFile(
				imagePrefix,  /* prefix */
				imageSuffix,         /* suffix */
				storageDir      /* directory */
		);

		// The path is kept both in the field and in AttendancePrefs, where the camera result reads
		// it back.
		imagePath = image.getAbsolutePath();
		AttendancePrefs.saveImagePath(this, imagePath);
		return image;
	}

	private void showReceiptNumber() {
		// A blank stored receipt number leaves the field as it is.
		if (DataUtils.isNotBlankText(payment.getReceiptNumber())) {
			receiptNumberEdit.setText(String.format("%s", payment.getReceiptNumber()));
		}
	}

	/**
	 * dispatches capture intent
	 */
	private void dispatchCaptureIntent() {
		// Does nothing when no app can handle the capture intent, or when the output file cannot
		// be created.
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (captureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				Uri photoURI = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					photoURI = FileProvider.getUriForFile(this,
							"com.dalveno.walton.provider",
							photoFile);
				} else {
					photoURI = Uri.fromFile(photoFile);
				}
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(captureIntent, 104);
			}
		}
	}

	/**
	 * saves payment for customer
	 */
	private void savePaymentForCustomer() {
		// Builds a new CustomerPaymentDTO from the current view state rather than changing
		// payment. Only the id, image and image type come from the loaded payment.
		if (payment == null) return;
		Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
		CustomerPaymentDTO data = new CustomerPaymentDTO();
		data.setId(payment.getId());
		data.setCustomer(customer);
		data.setDistributor(distributor);
		// validateInput has already rejected the placeholder, so this index gives a real method.
		data.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
		// The held account is cast to the customer payment's account type. A null account passes
		// through as null.
		data.setBankAccount((DistributorBankAccountDTO) bankAccount);
		data.setDepositedBranch(depositedBranchEdit.getText().toString());
		// The amount falls back to 0.0 if parsing fails, although validation has already checked
		// that it parses.
		double amount = 0.0d;
		try {
			amount = Double.valueOf(amountEdit.getText().toString());
		} catch (NumberFormatException e) { }
		data.setAmount(amount);
		int purposeIndex = paymentPurposeSpinner.getSelectedItemPosition();
		// A purpose is sent only when the feature is on and a real index from 1 to size-1 is
		// selected. Otherwise the purpose stays unset.
		if (hasPaymentPurposeFeature &&
				paymentPurposes != null && purposeIndex > 0
				&& purposeIndex < paymentPurposes.size()) {
			data.setPurpose(paymentPurposes.get(purposeIndex));
		}
		data.setReceiptNumber(receiptNumberEdit.getText().toString());
		// The collection time is the start of the picked day, formatted by DateUtils.
		data.setCollectionTime(DateUtils.formatDateTime(DateUtils.startOfDay(collectionCalendar)));
		data.setImage(payment.getImage());
		data.setImageType(payment.getImageType());
		Call<BaseAddResponse> editCall = apiClient.create(CustomerPaymentApi.class).edit(data);
		showProgress();
		editCall.enqueue(new Callback<BaseAddResponse>() {

			@Override
			public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
				hideProgress();
				// Same reply handling as the list fetches. A 401 refreshes the token and reports
				// it, while other replies go to handleCustomerPaymentResponse, parsed from the
				// error body when needed.
				if (response.code() == 401) {
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					if (response.isSuccessful() || response.body() != null) {
						handleCustomerPaymentResponse(response.body());
						return;
					}
					try {
						String errorBody = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						handleCustomerPaymentResponse(objectMapper.readValue(errorBody, BaseAddResponse.class));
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
	 * opens bank account list
	 */
	private void openBankAccountList() {
		// A distributor must be chosen first, and when the feature is on, a real product line too.
		// The product line extra is null when the placeholder is selected.
		if (distributor == null) {
			showToastResource(R.string.payment_validation_distributor);
			return;
		}
		ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
		if (hasProductLineFeature && productLine == null) {
			showToastResource(R.string.payment_validation_product_line);
			return;
		}
		Intent intent = new Intent(this, BankAccountListActivity.class);
		intent.putExtra("IS_PRIMARY", isPrimary);
		intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
		intent.putExtra("PRODUCT_LINE_KEY", productLine);
		startActivityForResult(intent, 105);
	}

	/**
	 * saves distributor payment at server
	 */
	private void saveDistributorPayment() {
		// Builds a new DistributorPaymentDTO from the view state. On top of the customer version's
		// fields it sends the product line, only for a real selection, and the category.
		if (payment == null) return;
		Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
		DistributorPaymentDTO data = new DistributorPaymentDTO();
		data.setId(payment.getId());
		data.setDistributor(distributor);
		int productLineIndex = productLineSpinner.getSelectedItemPosition();
		if (hasProductLineFeature &&
				productLines != null && productLineIndex > 0
				&& productLineIndex < productLines.size()) {
			data.setProductLine(productLines.get(productLineIndex));
		}
		data.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
		// The category is not validated, so the placeholder position sends a null category.
		data.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
		// The held account is cast to the organization account type that distributor payments
		// carry.
		data.setBankAccount((OrganizationBankAccountDTO) bankAccount);
		data.setDepositedBranch(depositedBranchEdit.getText().toString());
		double amount = 0.0d;
		try {
			amount = Double.valueOf(amountEdit.getText().toString());
		} catch (NumberFormatException e) { }
		data.setAmount(amount);
		int purposeIndex = paymentPurposeSpinner.getSelectedItemPosition();
		if (hasPaymentPurposeFeature &&
				paymentPurposes != null && purposeIndex > 0
				&& purposeIndex < paymentPurposes.size()) {
			data.setPurpose(paymentPurposes.get(purposeIndex));
		}
		data.setReceiptNumber(receiptNumberEdit.getText().toString());
		data.setCollectionTime(DateUtils.formatDateTime(DateUtils.startOfDay(collectionCalendar)));
		data.setImage(payment.getImage());
		data.setImageType(payment.getImageType());
		// Reply handling is the same as for the customer save and ends in
		// handleDistributorPaymentResponse.
		Call<BaseAddResponse> editCall = apiClient.create(DistributorPaymentApi.class).editDistributorPayment(data);
		showProgress();
		editCall.enqueue(new Callback<BaseAddResponse>() {

			@Override
			public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
				hideProgress();
				if (response.code() == 401) {
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					if (response.isSuccessful() || response.body() != null) {
						handleDistributorPaymentResponse(response.body());
						return;
					}
					try {
						String errorBody = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						handleDistributorPaymentResponse(objectMapper.readValue(errorBody, BaseAddResponse.class));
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
	 * clears bank account
	 */
	private void clearBankAccount() {
		// Shows the bank add layout again once the account is cleared.
		this.bankAccount = null;
		showBankAccount();
	}

	/**
	 * fetches payment category from server
	 */
	private void fetchPaymentCategories() {
		// Requests only active categories with no other filter. The result rebuilds the category
		// spinner through handlePaymentCategoryResponse.
		Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
		SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
		criteriaDTO.setActive(true);
		Call<PaymentCategoryListResponse> call = apiClient.create(PaymentCategoryApi.class).list(criteriaDTO);
		showProgress();
		call.enqueue(new Callback<PaymentCategoryListResponse>() {

			@Override
			public void onResponse(Call<PaymentCategoryListResponse> call, Response<PaymentCategoryListResponse> response) {
				hideProgress();
				if (response.code() == 401) {
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					if (response.isSuccessful() || response.body() != null) {
						handlePaymentCategoryResponse(response.body());
						return;
					}
					try {
						String data = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						handlePaymentCategoryResponse(objectMapper.readValue(data, PaymentCategoryListResponse.class));
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<PaymentCategoryListResponse> call, Throwable t) {
				hideProgress();
				showAlertDialogText(R.string.dialog_title_error, t.getMessage());
			}
		});
	}

	/**
	 * brings up image picker to select pic from gallery
	 */
	private void pickImageFromGallery() {
		// The picked image returns under request code 103 with a content URI in the result data.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, 103);
	}

	/**
	 * requests server to save/update payment
	 */
	private void savePayment() {
		// The mode picks which DTO type and which endpoint are used.
		if (isPrimary) {
			saveDistributorPayment();
		} else {
			savePaymentForCustomer();
		}
	}

	/**
	 * opens cmaera to capture image
	 */
	private void captureImage() {
		// Forwards to dispatchCaptureIntent, and the photo returns under request code 104.
		dispatchCaptureIntent();
	}

	/**
	 * fetches payment methods from server
	 */
	private void fetchPaymentMethods() {
		// Requests only active methods. The result replaces the method list and re-triggers the
		// section visibility logic through the spinner rebuild.
		Retrofit apiClient = ApiClientFactory.createDefaultApiClient(this);
		SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
		criteriaDTO.setActive(true);
		Call<PaymentMethodListResponse> call = apiClient.create(PaymentMethodApi.class).list(criteriaDTO);
		showProgress();
		call.enqueue(new Callback<PaymentMethodListResponse>() {

			@Override
			public void onResponse(Call<PaymentMethodListResponse> call, Response<PaymentMethodListResponse> response) {
				hideProgress();
				if (response.code() == 401) {
					try {
						TokenRefresher.refreshToken(context);
						showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				} else {
					if (response.isSuccessful() || response.body() != null) {
						handlePaymentMethodResponse(response.body());
						return;
					}
					try {
						String data = response.errorBody().string();
						ObjectMapper objectMapper = new ObjectMapper();
						handlePaymentMethodResponse(objectMapper.readValue(data, PaymentMethodListResponse.class));
					} catch (Exception e) {
						e.printStackTrace();
						showAlertDialogText(R.string.dialog_title_error, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<PaymentMethodListResponse> call, Throwable t) {
				hideProgress();
				showAlertDialogText(R.string.dialog_title_error, t.getMessage());
			}
		});
	}
}
