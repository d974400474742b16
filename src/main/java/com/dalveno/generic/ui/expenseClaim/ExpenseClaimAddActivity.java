/*
 * Builds the screen for creating or editing one expense claim, which holds a single detail line,
 * and submits it through a Retrofit call. The expense purposes, expense types and, when a setting
 * enables them, billing organizations are fetched asynchronously. Each list is kept with a null
 * placeholder at index 0 so that spinner positions match list indices. The claim, its detail, the
 * chosen date and the chosen market are shared fields, filled from the launching intent in edit
 * mode and from the form on submit. Image capture, gallery picking and market selection come back
 * through onActivityResult and the image callback, which write the same shared fields.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.dalveno.generic.billingorganization.BillingOrganizationListLoader;
import com.dalveno.generic.api.ExpenseClaimApi;
import com.dalveno.generic.api.ExpensePurposeApi;
import com.dalveno.generic.api.ExpenseTypeApi;
import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.ExpenseClaimDetailDTO;
import com.dalveno.generic.dto.ExpensePurposeDTO;
import com.dalveno.generic.dto.ExpenseTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.ExpensePurposeListResponse;
import com.dalveno.generic.response.ExpensePurposeListResponseData;
import com.dalveno.generic.response.ExpenseTypeListResponse;
import com.dalveno.generic.response.ExpenseTypeListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageCaptureListener;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the listener for the billing organization loader (onResult) as well as the toolbar
 * screen; the base class drives the init, bind, listener, load and refresh hooks overridden here.
 */
public class ExpenseClaimAddActivity extends ToolbarActivity implements ResultListener {
    /**
     * Set to false only in onInitVars when the intent carries IS_EDITABLE=true. It decides add
     * versus edit call, whether date and market are editable, the title and whether the form is
     * prefilled.
     */
    private boolean isNew = true;
    /**
     * Created lazily in onInitVars or submitExpenseClaim, so it can be null until then; only
     * populateBillingOrgSpinner reads it before submit.
     */
    private ExpenseClaimDTO expenseClaim;
    /**
     * The only detail line of the claim; on submit it is wrapped as a one-element list. The image
     * callback may create it before submit when an image arrives first.
     */
    private ExpenseClaimDetailDTO expenseClaimDetail;
    /**
     * Each of these three lists gets a null placeholder at index 0 from its populate method, so
     * spinner position i always reads list index i and position 0 means nothing chosen.
     */
    private List<ExpensePurposeDTO> purposes;
    private List<ExpenseTypeDTO> expenseTypes;
    private List<BillingOrganizationDTO> billingOrganizations;
    /**
     * Null until a date is picked or parsed from an edited claim; validateInput refuses to submit
     * while it is null.
     */
    private Calendar date;
    /**
     * Set from the market picker result or the edited claim, and cleared by the remove icon;
     * validateInput requires it to be non-null.
     */
    private MarketDTO market;
    private boolean billingOrgEnabled;

    // region UI Elements
    private TextView dateText;
    private ImageView dateIcon;
    private EditText fromEditText,toEditText,amountEditText,descriptionEditText,commentEditText;
    private Spinner purposeSpinner;
    private Spinner typeSpinner;
    private Spinner billingOrgSpinner;
    private LinearLayout billingOrgLayout;
    private TextView amountLabel;
    private LinearLayout fromLayout,toLayout,descriptionLayout;
    private TextView marketText;
    private ImageView marketAddIcon,marketRemoveIcon;
    private ImageView browseIcon,captureIcon;
    private ImageView claimImage;
    private Button submitButton;
    // endregion

    private ImageCaptureHelper imagePicker;
    /**
     * Stores the picked or captured image: the bitmap is only shown, while the encoded string and
     * extension are what get submitted with the detail.
     */
    ImageCaptureListener imageCallback = new ImageCaptureListener() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            claimImage.setImageBitmap(bitmap);
        }
        @Override
        public void onImageEncoded(String base64, String extension) {
            // An image can be chosen on a new claim before any detail exists, so the detail is
            // created here to hold it; submitExpenseClaim then reuses this same object.
            if (expenseClaimDetail == null) {
                expenseClaimDetail = new ExpenseClaimDetailDTO();
            }
            expenseClaimDetail.setImage(base64);
            expenseClaimDetail.setImageType(extension);
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expense_claim_add);
    }

    @Override
    protected void onInitVars() {
        // Without extras or with IS_EDITABLE false, every field keeps its default and the screen
        // works as a new claim.
        super.onInitVars(); Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean editable = extras.getBoolean("IS_EDITABLE",false);
            if (editable) {
                isNew = false;
                // A missing claim extra still yields edit mode with an empty claim, so later code
                // can read it without null checks.
                expenseClaim = (ExpenseClaimDTO) extras.getSerializable("EXPENSE_CLAIM_KEY");
                if (expenseClaim == null) {
                    expenseClaim = new ExpenseClaimDTO();
                }
                // The edit date comes from the stored claim; the date icon is hidden in edit mode,
                // so this value is not changed by the user.
                date = DateUtils.parseDate(expenseClaim.getExpenseDate());
                market = expenseClaim.getMarket();
                List<ExpenseClaimDetailDTO> expenseClaimDetailList = expenseClaim.getDetailList();
                // Only the first detail is edited; any further details in the list are dropped on
                // submit, because the detail list is replaced by a singleton.
                if (DataUtils.isNotEmptyCollection(expenseClaimDetailList)) {
                    expenseClaimDetail = expenseClaimDetailList.get(0);
                }
                if (expenseClaimDetail == null) {
                    expenseClaimDetail = new ExpenseClaimDetailDTO();
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The one-argument onDateIconClicked overload is used here; it forwards to the no-argument
        // version, which opens the picker.
        dateIcon.setOnClickListener(v-> onDateIconClicked(v));
        marketAddIcon.setOnClickListener(v->onMarketAddClicked(v));
        marketRemoveIcon.setOnClickListener(v->onMarketRemoveClicked(v));
        browseIcon.setOnClickListener(v->onBrowseClicked(v));
        captureIcon.setOnClickListener(v->onCaptureClicked(v));
        submitButton.setOnClickListener(v->onSubmitClicked(v));
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // This must be read before onLoadData and onRefresh, which both depend on it.
        billingOrgEnabled = SettingsHelper.getBooleanSetting(this, ConfigSetting.ADD_BILLING_ORGANIZATION_WITH_EXPENSE_CLAIM);
    }

    @Override
    protected void onRefresh() {
        // Each fetch shows its own progress indicator and hides it in its own callback, so two or
        // three requests can be running at once.
        super.onRefresh(); fetchExpensePurposes(); fetchExpenseTypes();
        if (billingOrgEnabled) {
            fetchBillingOrganizations();
        }
    }

    @Override
    protected void preInit() {
        super.preInit(); initImagePicker();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        dateText = findViewById(R.id.tv_date);
        dateIcon = findViewById(R.id.iv_date);
        purposeSpinner = findViewById(R.id.spinner_purpose);
        typeSpinner = findViewById(R.id.spinner_type);
        billingOrgLayout = findViewById(R.id.ll_billing_organization);
        billingOrgSpinner = findViewById(R.id.spinner_billing_organization);
        fromEditText = findViewById(R.id.et_from);
        TextView tvVehicleType = findViewById(R.id.tv_vehicleType);
        EditText etDesc = findViewById(R.id.et_description);
        amountLabel = findViewById(R.id.tv_expense_claim_amount);
        fromLayout = findViewById(R.id.ll_from);
        toLayout = findViewById(R.id.ll_to);
        descriptionLayout = findViewById(R.id.ll_desc);
        toEditText = findViewById(R.id.et_to);
        amountEditText = findViewById(R.id.et_amount);
        descriptionEditText = findViewById(R.id.et_description);
        commentEditText = findViewById(R.id.et_comment);
        marketText = findViewById(R.id.tv_market);
        marketAddIcon = findViewById(R.id.iv_market_add);
        marketRemoveIcon = findViewById(R.id.iv_market_remove);
        browseIcon = findViewById(R.id.iv_browse);
        captureIcon = findViewById(R.id.iv_capture);
        claimImage = findViewById(R.id.iv_expense_claim);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void onResult(ResultPayload resultPayload) {
        // Results other than the billing organization loader's, matched by id, are ignored.
        if (resultPayload == null) return;
        if (DataUtils.isSameInteger(resultPayload.getId(), BillingOrganizationListLoader.TAG)) {
            try {
                @SuppressWarnings({"unchecked", "rawtypes"})
                List<BillingOrganizationDTO> result = (List) resultPayload.getData();
                // An empty result still goes on to populate, which leaves only the placeholder, so
                // validation then blocks submission while the feature is on.
                if (DataUtils.isEmptyCollection(result)) {
                    showResourceMessageDialog(R.string.dialog_title_error,R.string.expense_claim_no_billing_organization);
                }
                // The list is stored as returned and then gets the placeholder inserted at index 0
                // by populateBillingOrgSpinner.
                this.billingOrganizations = result;
                populateBillingOrgSpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        updateTitle();
        updateDateText();
        populatePurposeSpinner();
        populateTypeSpinner();
        fillFormFromClaim();
        updateMarketView();
        populateBillingOrgSpinner();
        loadClaimImage();
    }

    @Override
    protected void onLoadData() {
        // The date can only be changed for new claims, and the billing organization row is shown
        // only when the setting is on.
        super.onLoadData(); setVisible(dateIcon,isNew); setVisible(billingOrgLayout,billingOrgEnabled);
    }

    private void initImagePicker() {
        imagePicker = new ImageCaptureHelper(this, imageCallback);
    }

    /**
     * Called by the View overload used from setListeners.
     */
    private void onDateIconClicked() {
        showDatePicker();
    }

    /**
     * checkResponse comes from the base class; any exception it or the checks below throw is shown
     * as an error dialog with that message.
     */
    private void onSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            // A missing data block or a missing id counts as failure even when the call itself
            // succeeded.
            if (data == null) throw new ResponseException("Data");
            if (data.getId() == null) throw new ResponseException("Id");
            showResourceConfirmDialog(R.string.dialog_title_success,R.string.expense_claim_submit_success);
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error,ex.getMessage());
        }
    }

    /**
     * Reached for both a successful body and an error body parsed by Jackson, so the same checks
     * apply to both.
     */
    private void onPurposesLoaded(ExpensePurposeListResponse response) {
        try {
            checkResponse(response);
            ExpensePurposeListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<ExpensePurposeDTO> content = data.getContent();
            if (content == null) throw new ResponseException("Expense Purpose List");
            // Replacing the list and repopulating puts the placeholder back at index 0 and
            // restores any selection from the detail being edited.
            purposes = content;
            populatePurposeSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error,ex.getMessage());
        }
    }
    /**
     * Same flow as onPurposesLoaded, for the expense type list and spinner.
     */
    private void onTypesLoaded(ExpenseTypeListResponse response) {
        try {
            checkResponse(response);
            ExpenseTypeListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<ExpenseTypeDTO> content = data.getContent();
            if (content == null) throw new ResponseException("Expense Type List");
            expenseTypes = content;
            populateTypeSpinner();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error,ex.getMessage());
        }
    }
    private void openMarketPicker() {
        Intent intent = new Intent(ExpenseClaimAddActivity.this, MarketActivity.class);
        // 1006 is the request code onActivityResult matches to read the chosen market.
        startActivityForResult(intent, 1006);
    }

    private void browseImage() {
        // The picker is normally created in preInit; this only covers the case where it is still
        // null.
        if (imagePicker == null) {
            initImagePicker();
        }
        imagePicker.pickImageFromGallery();
    }

    private void captureImage() {
        if (imagePicker == null) {
            initImagePicker();
        }
        imagePicker.startCamera();
    }

    /**
     * Also refreshes the add and remove icons, so only one of them shows for a new claim.
     */
    private void clearMarket() { market = null; updateMarketView(); }

    /**
     * Called only after validateInput passes, so date, market, purpose and type are set, and the
     * billing organization too when that setting is on.
     */
    private void submitExpenseClaim() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        if (expenseClaim == null) {
            expenseClaim = new ExpenseClaimDTO();
        }
        // For edits the stored date and market are kept as loaded, matching the hidden date icon
        // and market icons.
        if (isNew) {
            expenseClaim.setExpenseDate(DateUtils.formatIsoDate(date));
            expenseClaim.setMarket(market);
        }
        if (expenseClaimDetail == null) {
            expenseClaimDetail = new ExpenseClaimDetailDTO();
        }
        // Because of the placeholder, a spinner position maps straight to the list; for purposes
        // [A, B] the list is [null, A, B], and choosing B gives position 2 and purposes.get(2) =
        // B.
        int expensePurposePosition = purposeSpinner.getSelectedItemPosition();
        expenseClaimDetail.setExpensePurpose(purposes.get(expensePurposePosition));
        int expenseTypePosition = typeSpinner.getSelectedItemPosition();
        expenseClaimDetail.setExpenseType(expenseTypes.get(expenseTypePosition));
        // With the setting off, the hidden spinner is left at whatever populateBillingOrgSpinner
        // selected, usually position 0, which maps to the null placeholder.
        int billingOrgPosition = billingOrgSpinner.getSelectedItemPosition();
        expenseClaim.setBillingOrg(billingOrganizations.get(billingOrgPosition));
        expenseClaimDetail.setFrom(fromEditText.getText().toString());
        expenseClaimDetail.setTo(toEditText.getText().toString());

        // Text that Double.valueOf cannot parse, such as "12,5", stops the submission here.
        // validateInput only rejects blank text. "1e3" parses to 1000.0.
        double amount = 0.0;
        try {
            amount = Double.valueOf(amountEditText.getText().toString());
        } catch (NumberFormatException nx) {
            showToastResource(R.string.expense_validation_amount);
            return;
        }
        expenseClaimDetail.setAmount(amount);
        expenseClaimDetail.setDescription(descriptionEditText.getText().toString());
        expenseClaimDetail.setComment(commentEditText.getText().toString());
        // The whole detail list becomes this one detail; an edited claim's other details are not
        // sent.
        expenseClaim.setDetailList(Collections.singletonList(expenseClaimDetail));

        ExpenseClaimApi api = apiClient.create(ExpenseClaimApi.class);
        Call<BaseAddResponse> call = null;
        // Add or edit is chosen by isNew, and both endpoints return the same response type.
        if (isNew) {
            call = api.addExpenseClaim(expenseClaim);
        } else {
            call = api.editExpenseClaim(expenseClaim);
        }
        // hideProgress runs first in both onResponse and onFailure, so the indicator is cleared on
        // every outcome.
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and the user is told to retry; the claim is
                    // not resent.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error,R.string.common_refresh_token_updated);
                        return;
                    }
                    // Any response with a body goes to the handler even if the status is not 2xx;
                    // otherwise the error body is parsed as the same type so its status and
                    // message can be shown.
                    if (response.isSuccessful() || (response.body() != null)) {
                        onSubmitResponse(response.body());
                    } else {
                        // A failure to read or parse the error body lands in the catch below and
                        // is shown as its exception message.
                        ObjectMapper om = new ObjectMapper();
                        String responseString = response.errorBody().string();
                        BaseAddResponse data = om.readValue(responseString, BaseAddResponse.class);
                        onSubmitResponse(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                // Network or conversion failures show the throwable's message in an error dialog.
                hideProgress(); showAlertDialogText(R.string.dialog_title_error,t.getMessage());
            }
        });
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The first pick on a new claim creates the calendar from now, so the time-of-day
                // fields keep the current time.
                if (date == null) date = Calendar.getInstance();
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, month);
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateText();
            }
        };
        // The dialog opens on the existing date, or on today when none is set. Calendar.MONTH and
        // DatePickerDialog both count months from 0, so the value passes straight through.
        Calendar cal = date;
        if (cal == null) cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,listener,mYear,mMonth,mDay);
        dialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows at a
     * time.
     */
    private boolean validateInput() {
        if (date == null) {
            showToastResource(R.string.expense_claim_validation_date);
            return false;
        }
        int selectedPurposeIndex = purposeSpinner.getSelectedItemPosition();
        // Position 0 is the null placeholder, so an unchosen purpose is rejected here.
        if (selectedPurposeIndex == 0) {
            showToastResource(R.string.expense_validation_purpose);
            return false;
        }
        int selectedExpenseTypeIndex = typeSpinner.getSelectedItemPosition();
        if (selectedExpenseTypeIndex == 0) {
            showToastResource(R.string.expense_validation_type);
            return false;
        }
        // Only blank amounts are rejected here; text that does not parse as a number is caught in
        // submitExpenseClaim.
        String amountString = amountEditText.getText().toString();
        if (DataUtils.isBlankText(amountString)) {
            showToastResource(R.string.expense_validation_amount);
            return false;
        }
        // The billing organization is required only when the setting is on.
        if (billingOrgEnabled) {
            int selectedBillingOrgIndex = billingOrgSpinner.getSelectedItemPosition();
            if (selectedBillingOrgIndex == 0) {
                showToastResource(R.string.expense_validation_billing_organization_toast);
                return false;
            }
        }
        // The market is required even in edit mode, where it comes from the stored claim and
        // cannot be changed.
        if (market == null) {
            showToastResource(R.string.expense_validation_market_toast);
            return false;
        }
        return true;
    }

    /**
     * Shared entry point of the submit button; nothing is sent unless every check passes.
     */
    private void submitIfValid(){
        boolean isValid = validateInput();
        if (isValid) {
            submitExpenseClaim();
        }
    }

    private void fetchExpensePurposes() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active purposes are requested.
        searchCriteria.setActive(true);
        // The response is handled the same way as in submitExpenseClaim: 401 triggers a token
        // refresh, and bodies or parsed error bodies go to onPurposesLoaded.
        Call<ExpensePurposeListResponse> call = apiClient.create(ExpensePurposeApi.class).listExpensePurposes(searchCriteria);
        showProgress();

        call.enqueue(new Callback<ExpensePurposeListResponse>() {
            @Override
            public void onResponse(Call<ExpensePurposeListResponse> call, Response<ExpensePurposeListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error,R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || (response.body() != null)) {
                        onPurposesLoaded(response.body());
                    } else {
                        ObjectMapper om = new ObjectMapper();
                        String responseString = response.errorBody().string();
                        ExpensePurposeListResponse data = om.readValue(responseString, ExpensePurposeListResponse.class);
                        onPurposesLoaded(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ExpensePurposeListResponse> call, Throwable t) {
                hideProgress(); showAlertDialogText(R.string.dialog_title_error,t.getMessage());
            }
        });
    }

    private void fetchExpenseTypes() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        // Only active types are requested; results go to onTypesLoaded by the same response
        // routing as the purpose fetch.
        Call<ExpenseTypeListResponse> call = apiClient.create(ExpenseTypeApi.class).list(searchCriteria);
        showProgress();

        call.enqueue(new Callback<ExpenseTypeListResponse>() {
            @Override
            public void onResponse(Call<ExpenseTypeListResponse> call, Response<ExpenseTypeListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error,R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || (response.body() != null)) {
                        onTypesLoaded(response.body());
                    } else {
                        ObjectMapper om = new ObjectMapper();
                        String responseString = response.errorBody().string();
                        ExpenseTypeListResponse data = om.readValue(responseString, ExpenseTypeListResponse.class);
                        onTypesLoaded(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ExpenseTypeListResponse> call, Throwable t) {
                hideProgress(); showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void fetchBillingOrganizations() {
        // The loader gets this activity as both context and listener, and its result comes back
        // through onResult with the loader's TAG as id.
        new BillingOrganizationListLoader(this, this).fetch();
    }

    private void updateDateText() {
        if (date != null) {
            // A null date leaves the text as it is, so a new claim shows the layout's default
            // until a date is picked.
            dateText.setText(String.format("%s", DateUtils.formatFullDate(date)));
        }
    }

    private void updateTitle() {
        // New claims keep the title the activity already has.
        if (!isNew) {
            setTitle(R.string.title_activity_expense_claim_edit);
        }
    }

    private void loadClaimImage() {
        // The image string is handed to Picasso as its load source, so an edited claim's stored
        // image shows here. A newly picked image is shown by onBitmapReady instead.
        boolean useImage = expenseClaimDetail != null && DataUtils.isNotBlankText(expenseClaimDetail.getImage());
        if (useImage) {
            RequestCreator requestCreator = Picasso.get().load(expenseClaimDetail.getImage());
            requestCreator.placeholder(getResources().getDrawable(R.drawable.ic_expense_claim));
            requestCreator.error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48));
            requestCreator.into(claimImage);
        }
    }

    private void populatePurposeSpinner() {
        if (purposes == null) {
            purposes = new ArrayList<>();
        }
        List<String> spinnerItems = new ArrayList<>();
        // Inserts the placeholder only when index 0 is not already null, so repeated calls do not
        // stack it. Example: loadData turns [] into [null], and the fetch then gives [A, B], which
        // becomes [null, A, B].
        if (purposes.isEmpty() || purposes.get(0) != null) {
            purposes.add(0, null);
        }
        for (ExpensePurposeDTO item: purposes) {
            // The placeholder shows the "select" string; other rows show the purpose name, so
            // spinnerItems stays aligned with purposes.
            String purposeString = item == null ? getResources().getString(R.string.expense_purpose_select) : item.getName();
            spinnerItems.add(purposeString);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        purposeSpinner.setAdapter(spinnerArrayAdapter);
        int selection = 0;
        if (expenseClaimDetail != null) {
            ExpensePurposeDTO purpose = expenseClaimDetail.getExpensePurpose();
            if (purpose != null) {
                String purposeName = purpose.getName();
                // The stored purpose is matched by its display name, not by identity, against the
                // rebuilt item list.
                selection = UiHelper.indexOfValue(spinnerItems, purposeName);
            }
        }
        purposeSpinner.setSelection(selection);
    }

    private void populateTypeSpinner() {
        if (expenseTypes == null) {
            expenseTypes = new ArrayList<>();
        }
        List<String> spinnerItems = new ArrayList<>();
        if (expenseTypes.isEmpty() || expenseTypes.get(0) != null) {
            expenseTypes.add(0, null);
        }
        for (ExpenseTypeDTO item: expenseTypes) {
            String typeString = item == null ? getResources().getString(R.string.expense_type_select) : item.getName();
            spinnerItems.add(typeString);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        typeSpinner.setAdapter(spinnerArrayAdapter);
        int selection = 0;
        if (expenseClaimDetail != null) {
            ExpenseTypeDTO type = expenseClaimDetail.getExpenseType();
            if (type != null) {
                String typeName = type.getName();
                selection = UiHelper.indexOfValue(spinnerItems, typeName);
            }
        }
        typeSpinner.setSelection(selection);
        // The listener is set after setSelection, and a Spinner reports a selection after layout,
        // so this handler normally also runs for the first selection.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                boolean isVisible;
                String expenseType = (String) adapterView.getSelectedItem();
                // The amount label is prefixed with the chosen type's name unless the placeholder
                // text is selected; the comparison uses this literal rather than the string
                // resource.
                if (!expenseType.equals("--Select Expense Type--")) {
                    amountLabel.setText(expenseType + " " + getResources().getString(R.string.expense_claim_amount));
                }
                // route fields do not apply to these expense types
                if (expenseType.equals("Hotel Bill") || expenseType.equals("Daily allowance")) {
                    isVisible = false;
                } else {
                    isVisible = true;
                }
                // The from, to and description rows are all hidden together for the two named
                // types and shown for every other item, including the placeholder.
                fromLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
                toLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
                descriptionLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void populateBillingOrgSpinner() {
        if (billingOrganizations == null) {
            billingOrganizations = new ArrayList<>();
        }
        // Same placeholder rule as the other spinners; with the setting off, the list becomes just
        // [null].
        if (billingOrganizations.isEmpty() || billingOrganizations.get(0) != null) {
            billingOrganizations.add(0, null);
        }
        List<String> spinnerItems = new ArrayList<>();
        for (BillingOrganizationDTO item: billingOrganizations) {
            String itemString = item == null ? getResources().getString(R.string.expense_claim_billing_organization_select) : item.getName();
            spinnerItems.add(itemString);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        billingOrgSpinner.setAdapter(spinnerArrayAdapter);
        int selection = 0;
        // In edit mode the claim's existing organization is selected by name once the list has
        // loaded.
        if (expenseClaim != null) {
            BillingOrganizationDTO billingOrg = expenseClaim.getBillingOrg();
            if (billingOrg != null) {
                String orgName = billingOrg.getName();
                selection = UiHelper.indexOfValue(spinnerItems, orgName);
            }
        }
        billingOrgSpinner.setSelection(selection);
    }

    private void fillFormFromClaim() {
        if (!isNew) {
            // Only edit mode prefills the form; in that mode onInitVars has always created
            // expenseClaimDetail, so it is not null here.
            amountEditText.setText(DataUtils.normalizeText(DataUtils.doubleToString(expenseClaimDetail.getAmount())));
            fromEditText.setText(DataUtils.normalizeText(expenseClaimDetail.getFrom()));
            toEditText.setText(DataUtils.normalizeText(expenseClaimDetail.getTo()));
            descriptionEditText.setText(DataUtils.normalizeText(expenseClaimDetail.getDescription()));
            commentEditText.setText(DataUtils.normalizeText(expenseClaimDetail.getComment()));
        }
    }

    private void onMarketAddClicked(View v) {
        openMarketPicker();
    }

    private void onMarketRemoveClicked(View v) {
        clearMarket();
    }

    private void onBrowseClicked(View v) {
        browseImage();
    }

    private void onCaptureClicked(View v) {
        captureImage();
    }

    private void onSubmitClicked(View v) {
        submitIfValid();
    }

    private void onDateIconClicked(View v) {
        onDateIconClicked();
    }

    /**
     * With no market the dummy string is shown. Both icons stay hidden in edit mode, so the market
     * can be changed only on new claims.
     */
    private void updateMarketView() {
        if (market != null) {
            marketText.setText(UiHelper.orDummy(this, market.getMarketName()));
        } else {
            marketText.setText(R.string.dummy_string);
        }
        setVisible(marketAddIcon,isNew && market == null);
        setVisible(marketRemoveIcon,isNew && market != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 901: camera capture, 902: image picked from storage, 1006: market selection
        if (requestCode == 901) {
            if (resultCode == RESULT_OK) {
                // The helper already knows where the camera wrote the picture, so no intent data
                // is passed on.
                if (imagePicker != null) imagePicker.onPictureCaptured();
            }
        } else if (requestCode == 902) {
            if (resultCode == RESULT_OK && data != null) {
                if (imagePicker != null) imagePicker.onImageSelected(data);
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The picker's result is read under MARKET_DETAILS_KEY; a missing value
                        // sets market to null, which shows the dummy text and brings the add icon
                        // back.
                        MarketDTO marketDetails = (MarketDTO) extras
                                .getSerializable("MARKET_DETAILS_KEY");
                        this.market = marketDetails;
                        updateMarketView();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing of its own; the base class calls the init hooks overridden above.
        super.onCreate(savedInstanceState);
    }
}
