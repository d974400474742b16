/*
 * Shows one distributor or customer payment, fetched fresh from the server, and lets a permitted
 * reviewer edit, forward, approve or reject it. The intent extras pick the mode (IS_PRIMARY true
 * means distributor) and supply the payment whose id is used for the fetch. onRefresh sends the
 * matching details request, and its callback replaces the payment field and calls loadData, which
 * fills the text rows and the image. onLoadData sets button visibility from permission flags, a
 * rank check against the payment's creator, and the payment's forwarded and approved state. Each
 * decision sends the whole payment back through the edit endpoint with its flags changed, then
 * refreshes on success.
 */
package com.dalveno.generic.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalveno.generic.api.CustomerPaymentApi;
import com.dalveno.generic.api.DistributorPaymentApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.CustomerPaymentDetailsResponse;
import com.dalveno.generic.response.CustomerPaymentDetailsResponseData;
import com.dalveno.generic.response.DistributorPaymentDetailsResponse;
import com.dalveno.generic.response.DistributorPaymentDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.ImageViewerLauncher;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PaymentDetailsActivity extends ToolbarActivity {

  /**
   * True selects the distributor APIs, permissions and settings; false selects the customer ones.
   * It is read once from the extras and stays false when they are missing.
   */
  private boolean isPrimary;

  /**
   * Starts as the payment passed in the intent and is replaced by the fetched
   * DistributorPaymentDTO or CustomerPaymentDTO. Forward, approve and reject change its flags in
   * place before sending. The casts in submitDecision assume its runtime type matches isPrimary.
   */
  private PaymentDTO payment;

  /**
   * Both flags come from settings read in onInitState. hasProductLine stays false for customer
   * payments, because only the distributor branch reads its setting.
   */
  private boolean hasPaymentPurpose = false;
  private boolean hasProductLine = false;

  private TextView customerName;
  private TextView customerCode;
  private TextView customerAddress;
  private TextView distributorName;
  private TextView distributorCode;
  private TextView distributorAddress;
  private TextView createdBy;
  private TextView createdAt;
  private TextView status;
  private TextView productLine;
  private TextView paymentMethod;
  private TextView paymentCategory;
  private TextView bankAccount;
  private TextView depositedBranch;
  private TextView purpose;
  private TextView receiptNumber;
  private TextView paymentAmount;
  private CardView cvPaymentImage;
  private ImageView ivPaymentImage;
  private Button btnEdit;
  private Button btnForward;
  private Button btnApprove;
  private Button btnReject;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_payment_details);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    // With no extras, isPrimary stays false and payment stays null, so both load methods return
    // without sending a request.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      this.isPrimary = bundle.getBoolean("IS_PRIMARY", false);
      // The serialized extra must be a PaymentDTO or a subclass, or this cast throws.
      this.payment = (PaymentDTO) bundle.getSerializable("PAYMENT_DETAILS_KEY");
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // These views are assigned in bindViews, so that method must have run before listeners are
    // attached.
    ivPaymentImage.setOnClickListener(this::onImageClick);
    btnEdit.setOnClickListener(this::onEditClick);
    btnForward.setOnClickListener(this::onForwardClick);
    btnApprove.setOnClickListener(this::onApproveClick);
    btnReject.setOnClickListener(this::onRejectClick);
  }

  @Override
  protected void onInitState() {
    super.onInitState();
    // The purpose setting is chosen by mode, while the product line setting exists only for
    // distributor payments.
    hasPaymentPurpose =
        SettingsHelper.getBooleanSetting(
            this,
            isPrimary
                ? ConfigSetting.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE
                : ConfigSetting.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE);
    if (isPrimary) {
      hasProductLine =
          SettingsHelper.getBooleanSetting(
              this, ConfigSetting.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT);
    }
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Always refetches by the current payment's id. This is also the path used after a successful
    // forward, approve or reject, so the screen reflects server state.
    if (isPrimary) {
      loadDistributorPayment();
    } else {
      loadCustomerPayment();
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    customerName = findViewById(R.id.tv_customer_name);
    customerCode = findViewById(R.id.tv_customer_code);
    customerAddress = findViewById(R.id.tv_customer_address);
    distributorName = findViewById(R.id.tv_distributor_name);
    distributorCode = findViewById(R.id.tv_distributor_code);
    distributorAddress = findViewById(R.id.tv_distributor_address);
    createdBy = findViewById(R.id.tv_created_by);
    createdAt = findViewById(R.id.tv_created_at);
    status = findViewById(R.id.tv_status);
    productLine = findViewById(R.id.tv_product_line);
    paymentMethod = findViewById(R.id.tv_payment_method);
    paymentCategory = findViewById(R.id.tv_category);
    bankAccount = findViewById(R.id.tv_bank_account);
    depositedBranch = findViewById(R.id.tv_deposited_branch);
    purpose = findViewById(R.id.tv_purpose);
    receiptNumber = findViewById(R.id.tv_receipt_number);
    paymentAmount = findViewById(R.id.tv_total);
    cvPaymentImage = findViewById(R.id.cv_payment_image);
    ivPaymentImage = findViewById(R.id.iv_payment);
    btnEdit = findViewById(R.id.btn_edit);
    btnForward = findViewById(R.id.btn_forward);
    btnApprove = findViewById(R.id.btn_approve);
    btnReject = findViewById(R.id.btn_reject);
  }

  @Override
  protected void loadData() {
    super.loadData();
    populateDetails();
    showPaymentImage();
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    // Customer rows apply only in customer mode, since a distributor payment carries no customer.
    setVisible(customerName, !isPrimary);
    setVisible(customerCode, !isPrimary);
    setVisible(customerAddress, !isPrimary);
    setVisible(productLine, hasProductLine);
    setVisible(purpose, hasPaymentPurpose);
    AppPermission editPermission =
        isPrimary ? AppPermission.EDIT_DISTRIBUTOR_PAYMENT : AppPermission.EDIT_CUSTOMER_PAYMENT;
    // Edit is offered only while the payment is untouched. With forwarded and isApproved both
    // null, and the permission granted, it shows; after a forward sets forwarded to true, it
    // hides.
    setVisibleIfPermittedAnd(
        btnEdit,
        editPermission,
        payment != null && payment.getForwarded() == null && payment.getIsApproved() == null);
    AppPermission forwardPermission =
        isPrimary
            ? AppPermission.FORWARD_DISTRIBUTOR_PAYMENT
            : AppPermission.FORWARD_CUSTOMER_PAYMENT;
    AppPermission approvePermission =
        isPrimary
            ? AppPermission.APPROVE_DISTRIBUTOR_PAYMENT
            : AppPermission.APPROVE_CUSTOMER_PAYMENT;
    // These two flags act as reviewer roles. A user with both can forward or approve directly,
    // while an approve-only user acts only after a forward.
    boolean isForwardVisible = PreferenceFlagUtil.isEnabled(this, forwardPermission);
    boolean isApproveVisible = PreferenceFlagUtil.isEnabled(this, approvePermission);
    // Gates all three review buttons on the payment's creator, so a user failing this check sees
    // none of them regardless of flags.
    boolean isAllowedToReview = RankAccessChecker.isAllowed(this, payment.getCreatedBy());
    // Forward appears only in the initial state, before any forward or decision has been recorded.
    setVisible(
        btnForward,
        isForwardVisible
            && isAllowedToReview
            && payment.getForwarded() == null
            && payment.getIsApproved() == null);
    // Approve either directly (not yet rejected at forward stage) or after the payment was forwarded
    setVisible(
        btnApprove,
        isAllowedToReview
            && (isForwardVisible
                    && isApproveVisible
                    && payment != null
                    && payment.getIsApproved() == null
                    && (payment.getForwarded() == null || payment.getForwarded())
                || isApproveVisible
                    && payment != null
                    && payment.getForwarded() != null
                    && payment.getForwarded()
                    && payment.getIsApproved() == null));
    // Trace for both Approve and Reject, for an approve-only user: with forwarded true and
    // isApproved null, both show. With forwarded false, meaning it was rejected at the forward
    // stage, both paths fail and both stay hidden. A user holding the forward flag sees Reject
    // while forwarded is still null.
    setVisible(
        btnReject,
        isAllowedToReview
            && (isForwardVisible
                    && payment != null
                    && payment.getForwarded() == null
                || isApproveVisible
                    && payment != null
                    && payment.getForwarded() != null
                    && payment.getForwarded()
                    && payment.getIsApproved() == null));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only delegates, so returning from the editor does not reload this screen through this
    // override.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Returns silently when there is no payment or id. Each call builds a new client and passes the
   * auth header explicitly. The progress indicator is hidden in both callbacks before anything
   * else.
   */
  private void loadDistributorPayment() {
    Long paymentId;
    if (payment == null || (paymentId = payment.getId()) == null) {
      return;
    }
    Retrofit apiClient = ApiClientFactory.createApiClient(this);
    Call<DistributorPaymentDetailsResponse> call =
        apiClient
            .create(DistributorPaymentApi.class)
            .getDistributorPayment(paymentId, AuthHeaderProvider.getAuthHeader(this));
    showProgress();
    call.enqueue(
        new Callback<DistributorPaymentDetailsResponse>() {
          @Override
          public void onResponse(
              Call<DistributorPaymentDetailsResponse> call,
              Response<DistributorPaymentDetailsResponse> response) {
            hideProgress();
            DistributorPaymentDetailsResponse result;

            try {
              // A 401 triggers a token refresh and tells the user to try again. The request itself
              // is not re-sent.
              if (response.code() == 401) {
                TokenRefresher.refreshToken(context);
                showAlertDialog(
                    R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                result = response.body();
                onDistributorPaymentResponse(result);
              } else {
                // The error body is parsed as the same response type so it goes through the same
                // checks as a success body. Reading or parsing failures, such as a non-JSON body,
                // land in the catch and show the exception message.
                String jsonString = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                result =
                    objectMapper.readValue(jsonString, DistributorPaymentDetailsResponse.class);
                onDistributorPaymentResponse(result);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
            }
          }

          @Override
          public void onFailure(
              Call<DistributorPaymentDetailsResponse> call, Throwable throwable) {
            hideProgress();
            // Transport failures, such as no connection or a timeout, show the throwable message
            // and leave the current payment and views unchanged.
            showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
          }
        });
  }

  /**
   * Mirrors loadDistributorPayment with the customer API and response types. The two flows must be
   * kept in step, since onRefresh chooses between them by mode.
   */
  private void loadCustomerPayment() {
    Long paymentId;
    if (payment == null || (paymentId = payment.getId()) == null) {
      return;
    }
    Retrofit apiClient = ApiClientFactory.createApiClient(this);
    Call<CustomerPaymentDetailsResponse> call =
        apiClient
            .create(CustomerPaymentApi.class)
            .getDetails(paymentId, AuthHeaderProvider.getAuthHeader(this));
    showProgress();
    call.enqueue(
        new Callback<CustomerPaymentDetailsResponse>() {
          @Override
          public void onResponse(
              Call<CustomerPaymentDetailsResponse> call,
              Response<CustomerPaymentDetailsResponse> response) {
            hideProgress();
            CustomerPaymentDetailsResponse result;

            try {
              // Same handling as the distributor flow: a refresh on 401, body-first handling, then
              // an error body parsed as the response type.
              if (response.code() == 401) {
                TokenRefresher.refreshToken(context);
                showAlertDialog(
                    R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                result = response.body();
                onCustomerPaymentResponse(result);
              } else {
                String jsonString = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                result = objectMapper.readValue(jsonString, CustomerPaymentDetailsResponse.class);
                onCustomerPaymentResponse(result);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
            }
          }

          @Override
          public void onFailure(Call<CustomerPaymentDetailsResponse> call, Throwable throwable) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
          }
        });
  }

  /**
   * The inherited checkResponse runs first, then data and payment must be non-null. Any failure
   * shows an error dialog and leaves the old payment and views in place. The local variable
   * shadows the field, which is why the assignment uses this.payment before loadData renders it.
   */
  private void onDistributorPaymentResponse(DistributorPaymentDetailsResponse response) {
    try {
      checkResponse(response);
      DistributorPaymentDetailsResponseData responseData = response.getData();
      if (responseData == null) throw new ResponseException("Data");
      DistributorPaymentDTO payment = responseData.getDistributorPayment();
      if (payment == null) throw new ResponseException("Distributor Payment");
      this.payment = payment;
      loadData();
    } catch (Exception ex) {
      showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
    }
  }

  /**
   * Same validation order as the distributor handler, reading the customer payment from the
   * response data.
   */
  private void onCustomerPaymentResponse(CustomerPaymentDetailsResponse response) {
    try {
      checkResponse(response);
      CustomerPaymentDetailsResponseData responseData = response.getData();
      if (responseData == null) throw new ResponseException("Data");
      CustomerPaymentDTO payment = responseData.getCustomerPayment();
      if (payment == null) throw new ResponseException("Customer Payment");
      this.payment = payment;
      loadData();
    } catch (Exception ex) {
      showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
    }
  }

  /**
   * Builds the distributor strings in both modes. In customer mode it then prefixes them with the
   * distributor label and fills the customer rows. Example: in customer mode with a distributor
   * named North Depot, the name row reads the label, then ": North Depot".
   */
  private void populateDetails() {
    if (payment == null) return;
    DistributorDTO distributor = null;
    CustomerDTO customer = null;
    String tmpDistributorName = "";
    String tmpDistributorCode = "";
    String tmpDistributorAddress = "";
    // The instanceof checks cover a payment whose runtime type does not match the mode. Then
    // distributor stays null, the strings stay empty in distributor mode, and only the label
    // prefix appears in customer mode.
    if (isPrimary) {
      if (payment instanceof DistributorPaymentDTO) {
        distributor = ((DistributorPaymentDTO) payment).getDistributor();
      }
    } else {
      if (payment instanceof CustomerPaymentDTO) {
        distributor = ((CustomerPaymentDTO) payment).getDistributor();
      }
    }
    if (distributor != null) {
      tmpDistributorName = distributor.getName();
      // Code and address are each inserted into their own resource pattern before any
      // customer-mode prefix is added.
      tmpDistributorCode =
          String.format(
              getResources().getString(R.string.distributor_code_tv), distributor.getCode());
      tmpDistributorAddress =
          String.format(
              getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
    }
    if (!isPrimary) {
      tmpDistributorName =
          getResources().getString(R.string.distributor) + ": " + tmpDistributorName;
      tmpDistributorCode = getResources().getString(R.string.distributor) + " " + tmpDistributorCode;
      tmpDistributorAddress =
          getResources().getString(R.string.distributor) + " " + tmpDistributorAddress;
      if (payment instanceof CustomerPaymentDTO) {
        customer = ((CustomerPaymentDTO) payment).getCustomer();
      }
      if (customer != null) {
        // Customer rows are set only when a customer is present; otherwise they keep whatever text
        // they already had.
        customerName.setText(String.format("%s", customer.getCustomerName()));
        customerCode.setText(
            String.format(
                getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
        customerAddress.setText(
            String.format(
                getResources().getString(R.string.customer_address_tv), customer.getAddress()));
      }
    }
    distributorName.setText(tmpDistributorName);
    distributorCode.setText(tmpDistributorCode);
    distributorAddress.setText(tmpDistributorAddress);
    paymentCategory.setText(tmpDistributorAddress);
    // createdBy and createdAt are written only when their values exist, so a missing value leaves
    // the row's previous text.
    if (payment.getCreatedBy() != null && payment.getCreatedBy().getUserName() != null)
      createdBy.setText(
          String.format(
              getResources().getString(R.string.payment_created_by),
              payment.getCreatedBy().getUserName()));
    if (DataUtils.isNotEmptyText(payment.getCollectionTime())) {
      createdAt.setText(
          String.format(
              getResources().getString(R.string.payment_collection_time_tv),
              payment.getCollectionTime()));
    }
    // Status text comes back spannable, with colouring chosen by the helper from the status value,
    // hence the SPANNABLE buffer type.
    status.setText(
        UiHelper.getColoredStatus(this, payment.getStatus()), TextView.BufferType.SPANNABLE);
    // The name is taken only from a distributor payment with the setting on. Otherwise null is
    // passed to orDummy for the row text.
    String productLineName = null;
    if (hasProductLine) {
      if (payment instanceof DistributorPaymentDTO) {
        ProductLineDTO productLine = ((DistributorPaymentDTO) payment).getProductLine();
        if (productLine != null) productLineName = productLine.getName();
      }
    }
    productLine.setText(
        UiHelper.formatResourceWithValue(
            this, R.string.payment_product_line_tv, UiHelper.orDummy(this, productLineName)));
    // Starts from the dummy placeholder. When a method exists, its three show flags toggle the
    // bank, branch and receipt rows. With no method, those rows keep their current visibility.
    String paymentMethodName = getResources().getString(R.string.dummy_string);
    PaymentMethodDTO paymentMethod = payment.getMethod();
    if (paymentMethod != null) {
      paymentMethodName = paymentMethod.getName();
      boolean hasBankAccount = DataUtils.isTrue(paymentMethod.getShowBankAccount());
      setVisible(this.bankAccount, hasBankAccount);
      boolean hasBranch = DataUtils.isTrue(paymentMethod.getShowDepositedBranch());
      setVisible(this.depositedBranch, hasBranch);
      boolean hasReceipt = DataUtils.isTrue(paymentMethod.getShowReceiptNumber());
      setVisible(this.receiptNumber, hasReceipt);
    }
    this.paymentMethod.setText(
        String.format(
            getResources().getString(R.string.payment_payment_method), paymentMethodName));
    // Falls back to the dummy placeholder when the payment has no category.
    String categoryName = getResources().getString(R.string.dummy_string);
    PaymentCategoryDTO category = payment.getCategory();
    if (category != null) {
      categoryName = category.getName();
    }
    paymentCategory.setText(
        String.format(getResources().getString(R.string.payment_category_method), categoryName));
    // The bank account is read from whichever subtype the payment is. A null branch name becomes
    // an empty string so String.format does not print "null" in its place.
    BankAccountDTO bankAccount = null;
    if (payment instanceof DistributorPaymentDTO) {
      bankAccount = ((DistributorPaymentDTO) payment).getBankAccount();
    } else if (payment instanceof CustomerPaymentDTO) {
      bankAccount = ((CustomerPaymentDTO) payment).getBankAccount();
    }
    if (bankAccount != null) {
      this.bankAccount.setText(
          String.format(
              getResources().getString(R.string.payment_bank_account_tv),
              bankAccount.getBankName(),
              bankAccount.getBranchName() != null ? bankAccount.getBranchName() : "",
              bankAccount.getAccountNo()));
    } else this.bankAccount.setText(R.string.payment_bank_account_no_tv);
    // The deposited branch goes to formatResourceWithValue as is, with no placeholder substitution
    // in this method.
    this.depositedBranch.setText(
        UiHelper.formatResourceWithValue(
            this, R.string.payment_deposited_branch_tv, payment.getDepositedBranch()));
    // The purpose uses the placeholder unless it exists with non-empty text. The receipt below
    // uses a blank check instead of an empty check.
    String purposeName = getResources().getString(R.string.dummy_string);
    if (payment.getPurpose() != null && DataUtils.isNotEmptyText(payment.getPurpose().getName())) {
      purposeName = payment.getPurpose().getName();
    }
    this.purpose.setText(
        String.format(getResources().getString(R.string.payment_purpose_tv), purposeName));
    String tmpReceiptNumber = getResources().getString(R.string.dummy_string);
    if (DataUtils.isNotBlankText(payment.getReceiptNumber())) {
      tmpReceiptNumber = payment.getReceiptNumber();
    }
    receiptNumber.setText(
        String.format(
            getResources().getString(R.string.payment_receipt_number_tv), tmpReceiptNumber));
    // The amount row is left untouched when the amount is null; otherwise it shows the amount
    // formatted to two decimals.
    if (payment.getAmount() != null) {
      this.paymentAmount.setText(
          String.format(
              getResources().getString(R.string.payment_amount_tv),
              NumberFormatter.formatTwoDecimals(payment.getAmount())));
    }
  }

  private void showPaymentImage() {
    // The card is hidden when there is no payment or the image text is empty, so an empty load is
    // never attempted.
    if (payment == null || !DataUtils.isNotEmptyText(payment.getImage())) {
      cvPaymentImage.setVisibility(View.GONE);
      return;
    }
    cvPaymentImage.setVisibility(View.VISIBLE);
    // Picasso loads asynchronously, showing the payment icon while loading and the sync-problem
    // drawable if the load fails.
    Picasso.get()
        .load(payment.getImage())
        .placeholder(getResources().getDrawable(R.drawable.ic_payment))
        .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
        .into(ivPaymentImage);
  }

  private void openImage() {
    if (payment != null) {
      // Passes the stored image string straight to the viewer without its own emptiness check.
      ImageViewerLauncher.launchImageViewer(this, payment.getImage());
    }
  }

  private void onImageClick(View view) {
    openImage();
  }

  private void openEditor() {
    // Uses the same extra keys this activity reads, so the editor receives both the mode and the
    // current payment. Request code 1004 identifies the result.
    Intent intent = new Intent(this, PaymentEditActivity.class);
    intent.putExtra("IS_PRIMARY", isPrimary);
    intent.putExtra("PAYMENT_DETAILS_KEY", payment);
    startActivityForResult(intent, 1004);
  }

  private void onEditClick(View view) {
    openEditor();
  }

  /**
   * A null forward leaves the forwarded flag as it is, but approve is always written, null
   * included. The flags change on the in-memory payment before the request, and they stay changed
   * if the call fails, until the next refresh.
   */
  private void submitDecision(Boolean forward, Boolean approve) {
    if (payment == null) return;
    Retrofit apiClient = ApiClientFactory.createApiClient(this);
    if (forward != null) payment.setForwarded(forward);
    payment.setIsApproved(approve);
    Call<BaseAddResponse> call;
    // These casts depend on the payment subtype matching isPrimary, which holds when the payment
    // came from the mode's own fetch.
    if (isPrimary) {
      call = apiClient.create(DistributorPaymentApi.class).editDistributorPayment((DistributorPaymentDTO) payment);
    } else {
      call = apiClient.create(CustomerPaymentApi.class).edit((CustomerPaymentDTO) payment);
    }
    showProgress();
    call.enqueue(
        new Callback<BaseAddResponse>() {
          @Override
          public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
            hideProgress();
            BaseAddResponse result;

            try {
              // Uses the same response handling as the loaders, but routes to onDecisionResponse
              // with the original flags so the success message can name the action.
              if (response.code() == 401) {
                TokenRefresher.refreshToken(context);
                showAlertDialog(
                    R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                result = response.body();
                onDecisionResponse(result, forward, approve);
              } else {
                String jsonString = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                result = objectMapper.readValue(jsonString, BaseAddResponse.class);
                onDecisionResponse(result, forward, approve);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
            }
          }

          @Override
          public void onFailure(Call<BaseAddResponse> call, Throwable throwable) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
          }
        });
  }

  private void submitForward() {
    // Sends forwarded true and clears isApproved to null.
    submitDecision(true, null);
  }

  private void submitApprove() {
    // Leaves forwarded unchanged and sets isApproved to true.
    submitDecision(null, true);
  }

  // Reject at the forward stage if not yet forwarded, otherwise at the approval stage
  private void submitReject() {
    // Trace: with forwarded null, it sends forwarded false and isApproved null. With forwarded
    // true and isApproved null, it sends isApproved false. Any other state, such as forwarded
    // false or an already decided payment, sends nothing.
    if (payment.getForwarded() == null) submitDecision(false, null);
    else if (payment.getForwarded() && payment.getIsApproved() == null)
      submitDecision(null, false);
  }

  private void onForwardClick(View view) {
    submitForward();
  }

  private void onApproveClick(View view) {
    submitApprove();
  }

  private void onRejectClick(View view) {
    submitReject();
  }

  /**
   * Success requires data with a non-null id. The label checks approve first, then forward, and
   * defaults to Rejected. Example: a reject after forwarding passes forward null and approve
   * false, giving "Payment Rejected Successfully". The refresh then refetches, so the buttons are
   * recomputed from the server's state.
   */
  private void onDecisionResponse(BaseAddResponse response, Boolean forward, Boolean approve) {
    try {
      checkResponse(response);
      BaseAddResponseData responseData = response.getData();
      if (responseData == null) throw new ResponseException("Data");
      if (responseData.getId() == null) throw new ResponseException("Id");
      String actionName = "Rejected";
      if (approve != null && approve) actionName = "Approved";
      else if (forward != null && forward) actionName = "Forwarded";
      showAlertDialogText(
          R.string.dialog_title_success,
          String.format("Payment %s Successfully", actionName));
      onRefresh();
    } catch (Exception ex) {
      showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
    }
  }
}
