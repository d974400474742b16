/*
 * Shows one delivery challan and lets the user receive it or cancel it, in two modes: distributor
 * delivery (primary) or customer delivery. The challan comes in through the launching intent and
 * is refetched from the server by id on refresh. populateHeader and populateProductList render it,
 * and onLoadData shows the buttons according to permissions, settings and status. Each action
 * posts asynchronously through Retrofit, routes the body or the parsed error body into a handler,
 * and refreshes afterwards. A successful detail fetch replaces the shared deliveryChallan field
 * and calls loadData again.
 */
package com.dalveno.generic.ui.delivery;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.DeliveryChallanDetailsDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.DeliveryStatus;
import com.dalveno.generic.api.CustomerDeliveryApi;
import com.dalveno.generic.api.DistributorDeliveryApi;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponse;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponseData;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeliveryDetailsActivity extends ToolbarActivity {

    /**
     * Picks the mode for every branch below: true selects the distributor endpoints, settings,
     * permissions and DTO subtype; false selects the customer ones.
     */
    private boolean isPrimary;

    /**
     * Read only in customer mode; in primary mode it keeps the default false, so it never hides
     * the cancel button there.
     */
    private boolean automaticDeliveryOnInvoice;
    /**
     * Allows cancelling an already delivered challan, and lets the receive permission stand in for
     * the cancel permission in onLoadData.
     */
    private boolean autoReceiveEnabled;

    private TextView customerNameView, customerCodeView, customerAddressView;
    private TextView distributorNameView, distributorCodeView, distributorAddressView;
    private TextView createdByView;
    private TextView createdAtView;
    private TextView statusView;
    private TextView invoiceListView;
    private LinearLayout productListLayout;
    private Button receiveButton, cancelButton;

    /**
     * Shared by the render methods, the action requests and the fetch handlers, which overwrite it
     * with the server copy; every method that uses it first returns early when it is null.
     */
    private DeliveryChallanDTO deliveryChallan;
    /**
     * Keeps its last value between loads, so a challan of the wrong subtype leaves the previously
     * rendered rows in use.
     */
    private List<? extends DeliveryChallanDetailsDTO> detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_delivery_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Without extras, isPrimary stays false and deliveryChallan stays null, so the later fetch
        // and render methods do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            deliveryChallan = (DeliveryChallanDTO) bundle.getSerializable("DELIVERY_DETAILS_KEY");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Uses the buttons assigned in bindViews, which must therefore have run before this point
        // or these calls fail on null fields.
        receiveButton.setOnClickListener(this::onReceiveClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // The automatic-delivery setting applies only to customer deliveries, so it is read only
        // in that mode.
        if (!isPrimary) {
            automaticDeliveryOnInvoice =
                    SettingsHelper.getBooleanSetting(
                            this, ConfigSetting.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE);
        }
        // The same call reads whichever auto-receive key matches the mode.
        autoReceiveEnabled =
                SettingsHelper.getBooleanSetting(
                        this,
                        isPrimary
                                ? ConfigSetting.AUTO_RECEIVE_DISTRIBUTOR_DELIVERY
                                : ConfigSetting.AUTO_RECEIVE_CUSTOMER_DELIVERY);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Dispatches to the fetch for the current mode; each fetch ends by calling loadData
        // through its details handler.
        if (isPrimary) fetchDistributorDelivery();
        else fetchCustomerDelivery();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById((R.id.tv_created_at));
        statusView = findViewById(R.id.tv_status);
        invoiceListView = findViewById(R.id.tv_invoice_list);
        productListLayout = findViewById(R.id.ll_product_list);
        receiveButton = findViewById(R.id.btn_receive);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateHeader();
        populateProductList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The customer fields apply only to customer deliveries, so they are hidden in primary
        // mode.
        setVisible(customerNameView, !isPrimary);
        setVisible(customerCodeView, !isPrimary);
        setVisible(customerAddressView, !isPrimary);
        boolean isReceivePermitted =
                PreferenceFlagUtil.isEnabled(
                        this,
                        isPrimary
                                ? AppPermission.RECEIVE_DISTRIBUTOR_DELIVERY
                                : AppPermission.RECEIVE_CUSTOMER_DELIVERY);
        boolean isCancelPermitted =
                PreferenceFlagUtil.isEnabled(
                        this,
                        isPrimary
                                ? AppPermission.CANCEL_DISTRIBUTOR_DELIVERY
                                : AppPermission.CANCEL_CUSTOMER_DELIVERY);
        // Receive is offered only with permission and while the status matches IN_PROGRESS.
        setVisible(
                receiveButton,
                isReceivePermitted
                        && DataUtils.matchesText(
                                deliveryChallan.getDeliveryStatus(), DeliveryStatus.IN_PROGRESS.name()));
        // Cancel needs three things: the cancel permission, or the receive permission together
        // with auto-receive; automatic delivery on invoice turned off; and a status of
        // IN_PROGRESS, or DELIVERED with auto-receive on. Example in customer mode with no cancel
        // permission, the receive permission, auto-receive on, automatic delivery off and status
        // DELIVERED: the button is shown. With auto-receive off, the same case hides it.
        setVisible(
                cancelButton,
                (isCancelPermitted || (isReceivePermitted && autoReceiveEnabled))
                        && !automaticDeliveryOnInvoice
                        && (DataUtils.matchesText(
                        deliveryChallan.getDeliveryStatus(), DeliveryStatus.IN_PROGRESS.name())
                        || (DataUtils.matchesText(
                        deliveryChallan.getDeliveryStatus(), DeliveryStatus.DELIVERED.name())
                        && autoReceiveEnabled)));
    }

    /**
     * Fills the header views from deliveryChallan, reading each subtype-specific field through an
     * instanceof check so that a mismatched subtype yields null instead of a cast error.
     */
    private void populateHeader() {
        if (deliveryChallan == null) return;
        DistributorDTO distributor = deliveryChallan.getDistributor();
        // Start empty so a missing distributor still writes blank text into the views instead of
        // leaving earlier values.
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode =
                    String.format(
                            getResources().getString(R.string.distributor_code_tv), distributor.getCode());
            distributorAddress =
                    String.format(
                            getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
        }
        if (!isPrimary) {
            // customer delivery: label the distributor fields and show the customer
            distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
            distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
            distributorAddress =
                    getResources().getString(R.string.distributor) + " " + distributorAddress;
            // Customer fields exist only on the customer subtype; when the customer is null, the
            // customer views keep whatever text they had.
            CustomerDTO customer =
                    (deliveryChallan instanceof CustomerDeliveryChallanDTO)
                            ? ((CustomerDeliveryChallanDTO) deliveryChallan).getCustomer()
                            : null;
            if (customer != null) {
                customerNameView.setText(String.format("%s", customer.getCustomerName()));
                customerCodeView.setText(
                        String.format(
                                getResources().getString(R.string.customer_code_tv),
                                customer.getCustomerCode()));
                customerAddressView.setText(
                        String.format(
                                getResources().getString(R.string.customer_address_tv),
                                customer.getAddress()));
            }
        }
        distributorNameView.setText(distributorName);
        distributorCodeView.setText(distributorCode);
        distributorAddressView.setText(distributorAddress);
        // The date comes from a different field per subtype: the delivered time for distributor
        // challans and the creation time for customer challans. Any other type passes null to the
        // formatter.
        String createdAt =
                (deliveryChallan instanceof DistributorDeliveryChallanDTO)
                        ? ((DistributorDeliveryChallanDTO) deliveryChallan).getDeliveredAt()
                        : (deliveryChallan instanceof CustomerDeliveryChallanDTO)
                        ? ((CustomerDeliveryChallanDTO) deliveryChallan).getCreatedAt()
                        : null;
        createdAtView.setText(UiHelper.formatResourceWithValue(this, R.string.delivery_date_tv, createdAt));
        // Falls back to the placeholder string when the creator or its user name is missing or
        // empty.
        String createdBy =
                deliveryChallan.getCreatedBy() != null
                                && DataUtils.isNotEmptyText(deliveryChallan.getCreatedBy().getUserName())
                        ? deliveryChallan.getCreatedBy().getUserName()
                        : getResources().getString(R.string.dummy_string);
        createdByView.setText(
                String.format(getResources().getString(R.string.common_created_by), createdBy));
        statusView.setText(
                UiHelper.formatResourceWithValue(
                        this, R.string.common_status_tv, deliveryChallan.getDeliveryStatus()));
        // The invoice list is read only from the subtype that matches the mode; a mismatch gives
        // null and so an empty id string.
        List<? extends OrderBaseDTO> invoiceList =
                isPrimary
                        ? (deliveryChallan instanceof DistributorDeliveryChallanDTO
                        ? ((DistributorDeliveryChallanDTO) deliveryChallan).getInvoiceList()
                        : null)
                        : (deliveryChallan instanceof CustomerDeliveryChallanDTO
                        ? ((CustomerDeliveryChallanDTO) deliveryChallan).getInvoiceList()
                        : null);
        // Joins the non-null invoice ids with ", ", adding the separator only after the first id;
        // ids 12 and 15 give "12, 15", and null invoices or null ids are skipped.
        String invoiceIds = "";
        if (invoiceList != null) {
            for (OrderBaseDTO invoice : invoiceList) {
                if (invoice != null)
                    if (invoice.getId() != null) {
                        if (invoiceIds.length() > 0) invoiceIds += ", ";
                        invoiceIds += invoice.getId();
                    }
            }
        }
        // When no id was collected, the placeholder string fills the invoice line instead of an
        // empty value.
        invoiceListView.setText(
                String.format(
                        getResources().getString(R.string.delivery_invoice_tv),
                        !DataUtils.isNotEmptyText(invoiceIds)
                                ? getResources().getString(R.string.dummy_string)
                                : invoiceIds));
    }

    /**
     * Rebuilds the product table as one row per detail that has a product; details or products
     * that are null are skipped without a row.
     */
    private void populateProductList() {
        if (deliveryChallan == null) return;
        // the previous list is kept when the challan is not of the expected type
        if (isPrimary) {
            if (deliveryChallan instanceof DistributorDeliveryChallanDTO)
                detailList = ((DistributorDeliveryChallanDTO) deliveryChallan).getDetailList();
        } else if (deliveryChallan instanceof CustomerDeliveryChallanDTO) {
            detailList = ((CustomerDeliveryChallanDTO) deliveryChallan).getDetailList();
        }
        // Returning here happens before removeAllViews, so any rows already on screen stay when
        // there is no list.
        if (detailList == null) return;
        // Clearing first keeps repeated loads after each refresh from stacking duplicate rows.
        productListLayout.removeAllViews();
        for (DeliveryChallanDetailsDTO detail : detailList) {
            if (detail == null) continue;
            ProductDTO product = detail.getProduct();
            if (product == null) continue;
            // Each row fills the width horizontally, and its cells share that width by weight.
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            // Name weight 2 against quantity weight 1 splits the row width two to one, because
            // createCell gives each cell a width of zero.
            TextView nameCell = createCell(String.format("%s", product.getName()), 2);
            row.addView(nameCell);
            // The quantity is rounded to a whole number with Java's half-up formatting, so 2.5
            // shows "3" and 12.0 shows "12"; Locale.US keeps the digits and format fixed whatever
            // the device locale.
            TextView qtyCell = createCell(String.format(Locale.US, "%.0f", detail.getQuantity()), 1);
            row.addView(qtyCell);
            productListLayout.addView(row);
        }
    }

    /**
     * Width 0 with a weight makes the parent LinearLayout share the row width among the cells in
     * proportion to their weights.
     */
    private TextView createCell(String text, int weight) {
        TextView cell = new TextView(this);
        LinearLayout.LayoutParams cellParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        cell.setPadding(10, 10, 10, 10);
        cell.setLayoutParams(cellParams);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return cell;
    }

    /**
     * Both click paths go directly to the network request; nothing asks the user to confirm in
     * between.
     */
    private void onReceiveClicked(View view) {
        requestReceive();
    }

    private void onCancelClicked(View view) {
        requestCancel();
    }

    private void requestReceive() {
        receiveDelivery();
    }

    private void requestCancel() {
        cancelDelivery();
    }

    /**
     * Sends the whole challan for approval and shows the outcome through handleReceiveResponse;
     * nothing is sent when there is no challan.
     */
    private void receiveDelivery() {
        if (deliveryChallan == null) return;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        // The approval flag is set on the shared object itself, so it stays set on the displayed
        // challan even if the request fails, until a refresh replaces it.
        deliveryChallan.setIsApproved(Boolean.TRUE);
        // The cast is chosen by isPrimary, not by the object's runtime type.
        Call<BaseApproveResponse> apiCall =
                isPrimary
                        ? apiClient
                        .create(DistributorDeliveryApi.class)
                        .approveDistributorDelivery((DistributorDeliveryChallanDTO) deliveryChallan)
                        : apiClient
                        .create(CustomerDeliveryApi.class)
                        .approve((CustomerDeliveryChallanDTO) deliveryChallan);
        // Every callback path below calls hideProgress first, balancing this call.
        showProgress();
        apiCall.enqueue(
                new Callback<BaseApproveResponse>() {
                    @Override
                    public void onResponse(
                            Call<BaseApproveResponse> apiCall,
                            Response<BaseApproveResponse> apiResponse) {
                        hideProgress();
                        // On 401 the token is refreshed and the user is told, but the receive is
                        // not retried; the user has to press the button again.
                        if (apiResponse.code() == 401) {
                            // if token is expired
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(
                                        R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        } else if (!apiResponse.isSuccessful() && (apiResponse.body() == null)) {
                            // read the error body and parse it as the response
                            try {
                                // A failed response with no body still carries the server's JSON
                                // in its error body, which Jackson parses into the same response
                                // type so that one handler covers both outcomes.
                                String errorJson = apiResponse.errorBody().string();
                                ObjectMapper objectMapper = new ObjectMapper();
                                BaseApproveResponse response =
                                        objectMapper.readValue(errorJson, BaseApproveResponse.class);
                                handleReceiveResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                                // Only a parse failure on the receive path triggers a refresh,
                                // which reloads the challan so the screen shows the server's
                                // current state.
                                onRefresh();
                            }
                        } else {
                            // Reached for successful responses and for failed ones that still have
                            // a body; that body may be null on success and is then passed on as
                            // null.
                            handleReceiveResponse(apiResponse.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApproveResponse> apiCall, Throwable t) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /**
     * Cancel needs only the id, so unlike receive it also returns early when the id is null.
     */
    private void cancelDelivery() {
        if (deliveryChallan == null || deliveryChallan.getId() == null) return;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        // Unlike receive and the fetches, cancel has no separate 401 branch, so an unauthorized
        // reply goes through the error-body parse below.
        Call<BaseApproveResponse> apiCall =
                isPrimary
                        ? apiClient
                        .create(DistributorDeliveryApi.class)
                        .cancelDistributorDelivery(deliveryChallan.getId())
                        : apiClient.create(CustomerDeliveryApi.class).cancel(deliveryChallan.getId());
        showProgress();
        apiCall.enqueue(
                new Callback<BaseApproveResponse>() {
                    @Override
                    public void onResponse(
                            Call<BaseApproveResponse> apiCall,
                            Response<BaseApproveResponse> apiResponse) {
                        hideProgress();
                        // Any response with a body is handled directly, and only a failed one
                        // without a body falls to the error-body parse.
                        if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                            handleCancelResponse(apiResponse.body());
                        } else {
                            // read the error body and parse it as the response
                            try {
                                // A parse failure here shows an error but does not refresh, unlike
                                // the receive path.
                                String errorJson = apiResponse.errorBody().string();
                                ObjectMapper objectMapper = new ObjectMapper();
                                BaseApproveResponse response =
                                        objectMapper.readValue(errorJson, BaseApproveResponse.class);
                                handleCancelResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApproveResponse> apiCall, Throwable t) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /**
     * Fetches the distributor challan by id and hands it to handleDistributorDetailsResponse; it
     * stays silent when there is no id to look up.
     */
    private void fetchDistributorDelivery() {
        if ((deliveryChallan == null) || (deliveryChallan.getId() == null)) return;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        DistributorDeliveryApi api = apiClient.create(DistributorDeliveryApi.class);
        // The detail endpoints take the authorization header as an explicit argument, whereas the
        // receive and cancel calls pass none.
        String authHeader = AuthHeaderProvider.getAuthHeader(this);
        Call<DistributorDeliveryDetailsResponse> apiCall =
                api.getDistributorDelivery(deliveryChallan.getId(), authHeader);
        showProgress();
        apiCall.enqueue(
                new Callback<DistributorDeliveryDetailsResponse>() {

                    @Override
                    public void onResponse(
                            Call<DistributorDeliveryDetailsResponse> apiCall,
                            Response<DistributorDeliveryDetailsResponse> apiResponse) {
                        hideProgress();
                        // Same 401 handling as receive: refresh the token and inform the user,
                        // without reissuing the fetch.
                        if (apiResponse.code() == 401) {
                            // if token is expired
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(
                                        R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        } else if (!apiResponse.isSuccessful() && (apiResponse.body() == null)) {
                            // read the error body and parse it as the response
                            try {
                                String error = apiResponse.errorBody().string();
                                ObjectMapper objectMapper = new ObjectMapper();
                                DistributorDeliveryDetailsResponse response =
                                        objectMapper.readValue(error, DistributorDeliveryDetailsResponse.class);
                                handleDistributorDetailsResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        } else {
                            // Retrofit delivers these callbacks on the Android main thread, which
                            // lets the handlers update views directly.
                            handleDistributorDetailsResponse(apiResponse.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<DistributorDeliveryDetailsResponse> apiCall, Throwable t) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /**
     * Customer counterpart of fetchDistributorDelivery, with the same guards and response routing
     * but customer types.
     */
    private void fetchCustomerDelivery() {
        if ((deliveryChallan == null) || (deliveryChallan.getId() == null)) return;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        CustomerDeliveryApi api = apiClient.create(CustomerDeliveryApi.class);
        String authHeader = AuthHeaderProvider.getAuthHeader(this);
        Call<CustomerDeliveryDetailsResponse> apiCall =
                api.getDetails(deliveryChallan.getId(), authHeader);
        showProgress();
        apiCall.enqueue(
                new Callback<CustomerDeliveryDetailsResponse>() {

                    @Override
                    public void onResponse(
                            Call<CustomerDeliveryDetailsResponse> apiCall,
                            Response<CustomerDeliveryDetailsResponse> apiResponse) {
                        hideProgress();
                        if (apiResponse.code() == 401) {
                            // if token is expired
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(
                                        R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        } else if (!apiResponse.isSuccessful() && (apiResponse.body() == null)) {
                            // read the error body and parse it as the response
                            try {
                                String error = apiResponse.errorBody().string();
                                ObjectMapper objectMapper = new ObjectMapper();
                                CustomerDeliveryDetailsResponse response =
                                        objectMapper.readValue(error, CustomerDeliveryDetailsResponse.class);
                                handleCustomerDetailsResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        } else {
                            handleCustomerDetailsResponse(apiResponse.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerDeliveryDetailsResponse> apiCall, Throwable t) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /**
     * Shared outcome path for receive: both a normal body and a parsed error body end here, and
     * any exception becomes an error dialog with its message.
     */
    private void handleReceiveResponse(BaseApproveResponse response) {
        try {
            // checkResponse from the base class runs first; whatever it throws is caught below
            // like the local checks.
            checkResponse(response);
            BaseApproveResponseData responseData = response.getData();
            // A missing data block is treated as an error, so a response without data never
            // reaches the success check.
            if (responseData == null) throw new ResponseException("Data");
            boolean isSuccess = responseData.getSuccess();
            if (isSuccess)
                showAlertDialog(R.string.dialog_title_success, R.string.delivery_receive_successful);
            else showAlertDialog(R.string.dialog_title_error, R.string.delivery_receive_failed);
            // Refreshes after success and after reported failure alike, so the status and product
            // list are reloaded from the server; when an exception is thrown, no refresh happens.
            onRefresh();
        } catch (Exception exception) {
            showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
        }
    }

    /**
     * Mirror of handleReceiveResponse for cancel, with cancel-specific messages and the same
     * refresh after a success or reported failure.
     */
    private void handleCancelResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            boolean isSuccess = responseData.getSuccess();
            if (isSuccess)
                showAlertDialog(R.string.dialog_title_success, R.string.delivery_cancel_successful);
            else showAlertDialog(R.string.dialog_title_error, R.string.delivery_cancel_failed);
            onRefresh();
        } catch (Exception exception) {
            showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
        }
    }

    /**
     * Accepts only a response that carries both a data block and a challan; otherwise the old
     * challan stays and an error dialog shows.
     */
    private void handleCustomerDetailsResponse(CustomerDeliveryDetailsResponse response) {
        try {
            checkResponse(response);
            CustomerDeliveryDetailsResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            CustomerDeliveryChallanDTO deliveryChallan = responseData.getCustomerDeliveryChallan();
            if (deliveryChallan == null) throw new ResponseException("Delivery Challan");
            // The local variable shadows the field, so the explicit this is what stores the server
            // copy before loadData re-renders it.
            this.deliveryChallan = deliveryChallan;
            loadData();
        } catch (Exception exception) {
            showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
        }
    }

    /**
     * Distributor counterpart of handleCustomerDetailsResponse; it stores the fetched challan and
     * re-renders it through loadData.
     */
    private void handleDistributorDetailsResponse(DistributorDeliveryDetailsResponse response) {
        try {
            checkResponse(response);
            DistributorDeliveryDetailsResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            DistributorDeliveryChallanDTO deliveryChallan =
                    responseData.getDistributorDeliveryChallan();
            if (deliveryChallan == null) throw new ResponseException("Delivery Challan");
            this.deliveryChallan = deliveryChallan;
            loadData();
        } catch (Exception exception) {
            showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
        }
    }
}
