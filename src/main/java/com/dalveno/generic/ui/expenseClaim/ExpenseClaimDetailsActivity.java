/*
 * Shows one expense claim's header fields and its detail lines, fetches a fresh copy from the
 * server on refresh, and lets a permitted user edit, forward, approve or reject it. The claim
 * arrives as a serializable extra in onInitVars and is replaced by the server copy in
 * handleDetailsResponse. Every bind method, button rule and action reads that one expenseClaim
 * field. Forward, approve and reject differ only in the forwarded/isApproved pair that
 * submitAction writes onto each non-null detail line before posting the whole claim to the edit
 * endpoint. handleActionResponse then names the chosen action in a success dialog.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.ExpenseClaimDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.api.ExpenseClaimApi;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.ImageCaptureHelper;
import com.dalveno.generic.security.ImageViewerLauncher;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.ExpenseClaimDetailsResponse;
import com.dalveno.generic.response.ExpenseClaimDetailsResponseData;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExpenseClaimDetailsActivity extends ToolbarActivity {

    private TextView userView;
    private TextView dateView;
    private TextView marketView;
    private TextView noDataView;
    private Button editButton;
    private Button rejectButton;
    private Button forwardButton;
    private Button approveButton;
    private TextView billingOrgView;
    private TextView syncStatusView;
    /**
     * Shared state for every binder and action. It starts as the caller's extra, is replaced after
     * each successful loadDetails, and submitAction changes its detail lines in place before
     * sending it.
     */
    private ExpenseClaimDTO expenseClaim;
    private LinearLayout detailsContainer;

    /**
     * Sends isApproved=true with forwarded left null, so handleActionResponse labels the result
     * "Approved" without looking at forwarded.
     */
    private void approve() {
        Boolean forwarded = null;
        Boolean isApproved = Boolean.TRUE;
        submitAction(forwarded, isApproved);
    }

    /**
     * Hands the current claim, either as received or as last refreshed, to ExpenseClaimAddActivity
     * with IS_EDITABLE set; request code 1011 identifies this launch.
     */
    private void openEditor() {
        Intent intent = new Intent(ExpenseClaimDetailsActivity.this, ExpenseClaimAddActivity.class);
        intent.putExtra("IS_EDITABLE", true);
        intent.putExtra("EXPENSE_CLAIM_KEY", expenseClaim);
        startActivityForResult(intent, 1011);
    }

    /**
     * Runs checkResponse, then requires both a data object and an id. Any exception thrown inside
     * the try, including from checkResponse, ends in an error dialog with its message instead of
     * the success dialog.
     */
    private void handleActionResponse(
            BaseAddResponse response, Boolean forwarded, Boolean isApproved) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            // The exception message is the name of the missing part, and the catch below shows it
            // to the user.
            if (data == null) throw new ResponseException("Data");
            Long id = data.getId();
            if (id == null) throw new ResponseException("Id");
            // Success case
            String action = "Rejected";
            // isApproved is tested before forwarded. approve passes (null, true) and gives
            // "Approved"; forward passes (true, null) and gives "Forwarded". Both reject pairs,
            // (false, null) and (null, false), match neither test and keep "Rejected".
            if (DataUtils.isTrue(isApproved)) {
                action = "Approved";
            } else if (DataUtils.isTrue(forwarded)) {
                action = "Forwarded";
            }
            String message = UiHelper.formatResourceWithValue(this, R.string.expense_claim_approve_success_tv, action);
            showTextConfirmDialog(R.string.dialog_title_success, message);
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Validates the response, and only when both data and claim are present does it replace
     * expenseClaim and rebind the screen through loadData. On any failure the previous claim stays
     * on screen and an error dialog is shown.
     */
    private void handleDetailsResponse(ExpenseClaimDetailsResponse response) {
        try {
            checkResponse(response);
            ExpenseClaimDetailsResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            ExpenseClaimDTO claim = data.getExpenseClaim();
            if (claim == null) throw new ResponseException("Expense Claim Details");
            // Success case
            expenseClaim = claim;
            loadData();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Sends forwarded=true with isApproved null, which handleActionResponse reports as
     * "Forwarded".
     */
    private void forward() {
        Boolean forwarded = Boolean.TRUE;
        Boolean isApproved = null;
        submitAction(forwarded, isApproved);
    }

    /**
     * Acts on two states only. A claim not yet forwarded is rejected by sending forwarded=false. A
     * claim that is forwarded but undecided is rejected by sending isApproved=false with forwarded
     * null. Any other state sends no request.
     */
    private void reject() {
        Boolean forwarded = Boolean.FALSE;
        Boolean isApproved = null;
        // The null test must come first, because the else-if unboxes getForwarded() and would
        // throw on a null Boolean.
        if (expenseClaim.getForwarded() == null) {
            submitAction(forwarded, isApproved);
        } else if (expenseClaim.getForwarded() && expenseClaim.getIsApproved() == null) {
            forwarded = null;
            isApproved = Boolean.FALSE;
            submitAction(forwarded, isApproved);
        }

    }

    private void onEditClicked(final View v) {
        openEditor();
    }

    private void onForwardClicked(final View v) {
        forward();
    }

    private void onApproveClicked(final View v) {
        approve();
    }

    private void onRejectClicked(final View v) {
        reject();
    }

    /**
     * Only image-URL rows get this listener, so the string passed to the viewer is always one that
     * createDetailView loaded over the network.
     */
    private void onImageClicked(ExpenseClaimDetailDTO detailsDTO, final View v) {
        String image = detailsDTO.getImage();
        ImageViewerLauncher.launchImageViewer(this, image);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expense_claim_details);
    }

    /**
     * With no extras, expenseClaim stays null. loadDetails and bindDetails then return early.
     */
    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            expenseClaim = (ExpenseClaimDTO) args.getSerializable("EXPENSE_CLAIM_KEY");
        }
    }

    /**
     * Requires bindViews to have assigned the four buttons; otherwise these calls dereference null
     * fields.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        editButton.setOnClickListener(v -> onEditClicked(v));
        forwardButton.setOnClickListener(v -> onForwardClicked(v));
        approveButton.setOnClickListener(v -> onApproveClicked(v));
        rejectButton.setOnClickListener(v -> onRejectClicked(v));
    }

    /**
     * Refreshing re-fetches the claim by id, so the screen can show changes made elsewhere, for
     * example after editing.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadDetails();
    }

    /**
     * Leaves the view's existing text unchanged when the claim or its billing org is null.
     */
    private void bindBillingOrg() {
        if (expenseClaim != null && expenseClaim.getBillingOrg() != null) {
            billingOrgView.setText(UiHelper.orDummy(this, expenseClaim.getBillingOrg().getName()));
        }
    }

    /**
     * The stored expense date is a string that is parsed first and then reformatted as a full
     * date, with orDummy wrapping the formatted result.
     */
    private void bindDate() {
        dateView.setText(
                UiHelper.orDummy(
                        this, DateUtils.formatFullDate(DateUtils.parseDate(expenseClaim.getExpenseDate()))));
    }

    /**
     * Builds one row for a detail line. It returns null for a null or deleted line, so bindDetails
     * adds nothing for it. Purpose and type are filled only when present; the other text fields
     * are always formatted, even with null values. The image view is touched only when the image
     * text is not blank.
     */
    private View createDetailView(ExpenseClaimDetailDTO detailsDTO) {
        if (detailsDTO == null) return null;
        if (DataUtils.isTrue(detailsDTO.getDeleted())) return null;
        // With a null root, the item layout's own layout_ attributes are not applied, and addView
        // in bindDetails gives the row the container's default parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_expense_claim_details, null);
        TextView purposeView = view.findViewById(R.id.tv_purpose);
        TextView typeView = view.findViewById(R.id.tv_type);
        TextView fromView = view.findViewById(R.id.tv_from);
        TextView toView = view.findViewById(R.id.tv_to);
        TextView amountView = view.findViewById(R.id.tv_amount);
        TextView statusView = view.findViewById(R.id.tv_status);
        TextView descView = view.findViewById(R.id.tv_description);
        TextView commentView = view.findViewById(R.id.tv_comment);
        ImageView imageView = view.findViewById(R.id.iv_expense_claim);
        // Purpose
        if (detailsDTO.getExpensePurpose() != null) {
            String purpose =
                    UiHelper.formatResourceWithValue(
                            this,
                            R.string.expense_claim_purpose_tv,
                            detailsDTO.getExpensePurpose().getName());
            purposeView.setText(purpose);
        }
        // Type
        if (detailsDTO.getExpenseType() != null) {
            String type =
                    UiHelper.formatResourceWithValue(
                            this, R.string.expense_claim_type_tv, detailsDTO.getExpenseType().getName());
            typeView.setText(type);
        }
        // From
        String from = UiHelper.formatResourceWithValue(this, R.string.expense_claim_from_tv, detailsDTO.getFrom());
        fromView.setText(from);
        // To
        String to = UiHelper.formatResourceWithValue(this, R.string.expense_claim_to_tv, detailsDTO.getTo());
        toView.setText(to);
        // Amount
        String amount = UiHelper.formatResource(this, R.string.expense_claim_amount_tv, detailsDTO.getAmount());
        amountView.setText(amount);
        // Status
        String status = UiHelper.formatResourceWithValue(this, R.string.common_status_tv, detailsDTO.getStatus());
        statusView.setText(status);
        // Description
        String description = UiHelper.formatResourceWithValue(this, R.string.expense_claim_description_tv, detailsDTO.getDescription());
        descView.setText(description);
        // Comment
        String comment = UiHelper.formatResourceWithValue(this, R.string.expense_claim_comment_tv, detailsDTO.getComment());
        commentView.setText(comment);
        // Image
        String image = detailsDTO.getImage();
        if (DataUtils.isNotBlankText(image)) {
            imageView.setVisibility(View.VISIBLE);
            // A value starting with "http" (which also covers https) is loaded through Picasso
            // with placeholder and error drawables. Anything else is treated as base64 image data
            // and decoded to a bitmap.
            if (image.startsWith("http")) {
                RequestCreator creator = Picasso.get().load(image);
                creator.placeholder(getResources().getDrawable(R.drawable.ic_expense_claim));
                creator.error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48));
                creator.into(imageView);
                // Only network images open the full viewer; base64 rows get no click listener.
                imageView.setOnClickListener(v -> onImageClicked(detailsDTO, v));
            } else {
                // Converting to bitmap and then showing in view
                Bitmap bitmap = ImageCaptureHelper.decodeBase64Image(detailsDTO.getImage());
                imageView.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    /**
     * A null or empty list shows the no-data text and hides the container. Otherwise the container
     * is rebuilt from the list, skipping rows that createDetailView returns as null.
     */
    private void bindDetails() {
        if (expenseClaim == null) return;
        List<ExpenseClaimDetailDTO> detailsDTOList = expenseClaim.getDetailList();
        if (DataUtils.isEmptyCollection(detailsDTOList)) {
            noDataView.setVisibility(View.VISIBLE);
            detailsContainer.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.VISIBLE);
            // loadData runs again after every refresh, so clearing first keeps rows from being
            // appended twice.
            detailsContainer.removeAllViews();
            for (int i = 0; i < detailsDTOList.size(); i++) {
                View view = createDetailView(detailsDTOList.get(i));
                if (view != null) detailsContainer.addView(view);
            }
        }
    }

    /**
     * Like bindBillingOrg, it leaves the text as is when the claim or its market is null.
     */
    private void bindMarket() {
        if (expenseClaim != null && expenseClaim.getMarket() != null) {
            marketView.setText(UiHelper.orDummy(this, expenseClaim.getMarket().getMarketName()));
        }
    }

    private void bindSyncStatus() {
        if (expenseClaim == null) return;
        // A blank sync code shows the plain not-synced string; otherwise the code itself is placed
        // into the synced label.
        String label =
                DataUtils.isBlankText(expenseClaim.getSyncCode())
                        ? getString(R.string.common_not_synced)
                        : UiHelper.formatResourceWithValue(this, R.string.common_synced_tv, expenseClaim.getSyncCode());
        syncStatusView.setText(label);
    }

    private void bindUser() {
        // The user label is built by UserSession.formatUserLabel from the claim's user and passed
        // through orDummy.
        userView.setText(UiHelper.orDummy(this, UserSession.formatUserLabel(this, expenseClaim.getUser())));
    }

    /**
     * Must run before setListeners and before any bind method, since they all use these fields.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        userView = findViewById(R.id.tv_user);
        dateView = findViewById(R.id.tv_date);
        marketView = findViewById(R.id.tv_market);
        billingOrgView = findViewById(R.id.tv_billing_organization);
        syncStatusView = findViewById(R.id.tv_sync_status);
        noDataView = findViewById(R.id.tv_no_data);
        detailsContainer = findViewById(R.id.ll_expense_claim_details);
        editButton = findViewById(R.id.btn_edit);
        rejectButton = findViewById(R.id.btn_reject);
        forwardButton = findViewById(R.id.btn_forward);
        approveButton = findViewById(R.id.btn_approve);
    }

    /**
     * handleDetailsResponse calls this again after each server refresh, so each binder rewrites
     * its view rather than adding to it.
     */
    @Override
    protected void loadData() {
        super.loadData();
        bindUser();
        bindDate();
        bindMarket();
        bindBillingOrg();
        bindSyncStatus();
        bindDetails();
    }

    /**
     * Does nothing, and shows no progress, unless a claim with an id is present. Every callback
     * path calls hideProgress first, so the progress shown here is always dismissed.
     */
    private void loadDetails() {
        if (expenseClaim == null) return;
        if (expenseClaim.getId() == null) return;
        Long id = expenseClaim.getId();
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        ExpenseClaimApi api = apiClient.create(ExpenseClaimApi.class);
        Call<ExpenseClaimDetailsResponse> call = api.getExpenseClaim(id);
        showProgress();
        call.enqueue(
                new Callback<ExpenseClaimDetailsResponse>() {
                    @Override
                    public void onResponse(
                            Call<ExpenseClaimDetailsResponse> call,
                            Response<ExpenseClaimDetailsResponse> response) {
                        hideProgress();
                        // On 401 the token is refreshed and the user is told so. The details are
                        // not re-requested here; a later refresh loads them.
                        if (response.code() == 401) {
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(
                                        R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                            }
                        } else {
                            // If isSuccessful() is false and body() is null, the text from errorBody() is parsed as the
                            // same response type so that checkResponse can report the server's
                            // error. A parse failure is printed and shown in an error dialog.
                            if (response.isSuccessful() || response.body() != null) {
                                handleDetailsResponse(response.body());
                            } else {
                                try {
                                    String json = response.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    ExpenseClaimDetailsResponse resp =
                                            mapper.readValue(json, ExpenseClaimDetailsResponse.class);
                                    handleDetailsResponse(resp);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ExpenseClaimDetailsResponse> call, Throwable throwable) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                    }
                });
    }

    /**
     * Writes the given pair onto each non-null detail line of the shared claim and posts the whole
     * claim to editExpenseClaim. For example, rejecting a pending claim sets every line to
     * forwarded=false, isApproved=null. The claim-level flags themselves are not set here.
     */
    private void submitAction(Boolean forwarded, Boolean isApproved) {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        ExpenseClaimApi api = apiClient.create(ExpenseClaimApi.class);
        // Makes sure there is an object to send, so the detail loop and the API call never get a
        // null claim.
        if (expenseClaim == null) expenseClaim = new ExpenseClaimDTO();
        if (DataUtils.isNotEmptyCollection(expenseClaim.getDetailList())) {
            for (ExpenseClaimDetailDTO detailsDTO : expenseClaim.getDetailList()) {
                if (detailsDTO == null) continue;
                detailsDTO.setForwarded(forwarded);
                detailsDTO.setIsApproved(isApproved);
            }
        }
        Call<BaseAddResponse> call = api.editExpenseClaim(expenseClaim);
        showProgress();
        call.enqueue(
                new Callback<BaseAddResponse>() {
                    @Override
                    public void onResponse(
                            Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                        hideProgress();
                        // Same 401 handling as loadDetails: the token is refreshed, the user is
                        // told, and the action is not resent.
                        if (response.code() == 401) {
                            try {
                                TokenRefresher.refreshToken(context);
                                showAlertDialog(
                                        R.string.dialog_title_error, R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                            }
                        } else {
                            // Same error-body fallback as in loadDetails. A non-successful reply
                            // without a body is parsed from errorBody so checkResponse can report
                            // it.
                            if (response.isSuccessful() || response.body() != null) {
                                // The pair captured from the call is passed through so the success
                                // dialog names the action that was requested.
                                handleActionResponse(response.body(), forwarded, isApproved);
                            } else {
                                try {
                                    String json = response.errorBody().string();
                                    ObjectMapper mapper = new ObjectMapper();
                                    BaseAddResponse addResponse = mapper.readValue(json, BaseAddResponse.class);
                                    handleActionResponse(addResponse, forwarded, isApproved);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAddResponse> call, Throwable throwable) {
                        hideProgress();
                        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                    }
                });
    }

    /**
     * Both flags null means pending, and only then can the claim be edited or forwarded. Approve
     * needs rank, plus either both permissions on an undecided claim that isn't forwarded=false,
     * or the approve permission alone on a forwarded, undecided claim. For example, a forwarded,
     * undecided claim viewed with only the approve permission shows approve and reject. A claim
     * with forwarded=false shows no buttons.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Edit
        setVisibleIfPermittedAnd(editButton, AppPermission.EDIT_EXPENSE_CLAIM, (expenseClaim != null && expenseClaim.getForwarded() == null && expenseClaim.getIsApproved() == null));
        // Buttons
        boolean canApprove = PreferenceFlagUtil.isEnabled(this, AppPermission.APPROVE_EXPENSE_CLAIM);
        boolean canForward = PreferenceFlagUtil.isEnabled(this, AppPermission.FORWARD_EXPENSE_CLAIM);
        boolean isValidRank = expenseClaim != null && RankAccessChecker.isAllowed(this, expenseClaim.getUser());
        // isValidRank already includes the null check, and && stops there, so the getForwarded()
        // calls never run on a null claim.
        setVisible(forwardButton, (canForward && isValidRank && expenseClaim.getForwarded() == null && expenseClaim.getIsApproved() == null));
        // Inside each branch, the null test on getForwarded() comes before any unboxing of it, so
        // a null Boolean is never unboxed.
        boolean canShowApproveBtn = (isValidRank &&
                ((canForward && canApprove && expenseClaim != null && expenseClaim.getIsApproved() == null && (expenseClaim.getForwarded() == null || expenseClaim.getForwarded())) ||
                        (canApprove && expenseClaim != null && expenseClaim.getForwarded() != null && expenseClaim.getForwarded() && expenseClaim.getIsApproved() == null)));
        setVisible(approveButton, canShowApproveBtn);
        // These two branches are the states reject() acts on: not yet forwarded and undecided, or
        // forwarded and still undecided.
        boolean canShowRejectBtn = isValidRank &&
                ((canForward && expenseClaim != null && expenseClaim.getForwarded() == null && expenseClaim.getIsApproved() == null) ||
                        (canApprove && expenseClaim != null && expenseClaim.getForwarded() != null && expenseClaim.getForwarded() && expenseClaim.getIsApproved() == null));
        setVisible(rejectButton, canShowRejectBtn);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
