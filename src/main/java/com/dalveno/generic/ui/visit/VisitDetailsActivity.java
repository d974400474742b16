/*
 * Shows one visit handed over by the list screen, reloads it from the server, and lets a permitted
 * user approve or reject it while it is still pending. onInitVars takes the visit and the
 * distributor/customer mode from the intent. onRefresh starts fetchDetails, whose reply goes
 * through handleDetailsResponse, which replaces visit and redraws through loadData (showDetails
 * then showImages). The approve and reject buttons both lead to sendApproval, whose reply is
 * turned into a dialog by handleApproveResponse; confirming a success dialog returns RESULT_OK
 * with ACTION_OCCURRED and closes the screen. The visit field is the shared state that every
 * render and request method reads.
 */
package com.dalveno.generic.ui.visit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.api.VisitApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.VisitDetailsResponse;
import com.dalveno.generic.response.VisitDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VisitDetailsActivity extends ToolbarActivity {
    /**
     * Chooses whether the distributor or the customer block of the visit is rendered;
     * VisitListActivity passes its own mode under IS_PRIMARY.
     */
    private boolean isPrimary;
    /**
     * Starts as the serialized list item and is replaced by the server copy after a successful
     * fetch, so later renders and the approval request use the newest data.
     */
    private VisitDTO visit;

    private Button btnApprove;
    private Button btnReject;
    private TextView tvStatus;

    private TextView tvVisitType;
    private TextView tvVisitStatus;
    private TextView tvVisitDescription;
    /**
     * Receives one ImageView per visit image; it is cleared on every redraw.
     */
    private LinearLayout llImageList;

    private TextView tvName;
    private TextView tvCode;
    private TextView tvAddress;
    private TextView tvVisitUser;

    /**
     * Wraps the image list and is hidden when the visit carries no image list at all.
     */
    private LinearLayout llImageHolder;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visit_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Without extras, isPrimary stays false and visit stays null, so onRefresh() skips the fetch
        // and showDetails() returns early.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrimary = extras.getBoolean("IS_PRIMARY", false);
            visit = (VisitDTO) extras.getSerializable("VISIT_DETAILS_KEY");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Needs bindViews to have assigned the buttons already, or these calls throw
        // NullPointerException.
        btnApprove.setOnClickListener(this::onApproveClicked);
        btnReject.setOnClickListener(this::onRejectClicked);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (visit != null && visit.getId() != null) {
            fetchDetails();
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        btnApprove = findViewById(R.id.btn_approve);
        btnReject = findViewById(R.id.btn_reject);
        tvStatus = findViewById(R.id.tv_status);
        tvVisitType = findViewById(R.id.tv_visit_type);
        tvVisitStatus = findViewById(R.id.tv_visit_status);
        tvVisitDescription = findViewById(R.id.tv_visit_description);
        llImageList = findViewById(R.id.ll_image_list);
        tvName = findViewById(R.id.tv_name);
        tvCode = findViewById(R.id.tv_code);
        tvAddress = findViewById(R.id.tv_address);
        llImageHolder = findViewById(R.id.ll_image_holder);
        tvVisitUser = findViewById(R.id.tv_visit_user);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showDetails();
        showImages();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Short-circuit evaluation keeps getUser from running on a null visit; the rank check is
        // made against the user who recorded the visit.
        boolean isAllowed = visit != null && RankAccessChecker.isAllowed(this, visit.getUser());
        // Approve and reject are only offered while the visit is still pending
        setVisibleIfPermittedAnd(btnApprove, AppPermission.APPROVE_VISIT, isAllowed && visit != null && visit.getIsApproved() == null);
        // Gets the same condition as the approve button, so both buttons are given the same flag.
        setVisibleIfPermittedAnd(btnReject, AppPermission.APPROVE_VISIT, isAllowed && visit != null && visit.getIsApproved() == null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void approve() {
        sendApproval(true);
    }

    private void reject() {
        sendApproval(false);
    }

    /**
     * Turns a parsed approval reply into a dialog. Any exception, whether from checkResponse or a
     * missing data block, is shown with its message instead. For example, isApprove true with
     * success shows "Visit Approved Successfully", and isApprove false without success shows
     * "Visit Reject Failed".
     */
    private void handleApproveResponse(BaseApproveResponse response, boolean isApprove) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            if (data.getSuccess()) {
                // Only this success path ends the screen, and only once the user presses OK,
                // through onSuccessDialogOk.
                showAlertDialogTextWithListener(R.string.dialog_title_success,
                        String.format("Visit %s Successfully", isApprove ? "Approved" : "Rejected"),
                        this::onSuccessDialogOk);

            } else {
                showAlertDialogText(R.string.dialog_title_error,
                        String.format("Visit %s Failed", isApprove ? "Approve" : "Reject"));
            }
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Checks the reply level by level and keeps the old visit on screen when any level is missing;
     * the thrown message ("Data" or "Visit Details") becomes the error dialog text.
     */
    private void handleDetailsResponse(VisitDetailsResponse response) {
        try {
            checkResponse(response);
            VisitDetailsResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            VisitDTO visitDTO = data.getVisitDTO();
            if (visitDTO == null) throw new ResponseException("Visit Details");
            // Assigned before loadData so that showDetails and showImages render the server copy
            // rather than the serialized one.
            visit = visitDTO;
            loadData();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Reports the change to the caller: VisitListActivity refetches its list for request 2003 only
     * when ACTION_OCCURRED is true.
     */
    private void onSuccessDialogOk(DialogInterface dialog, int which) {
        Intent data = new Intent();
        data.putExtra("ACTION_OCCURRED", true);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onApproveClicked(View view) {
        approve();
    }

    private void onRejectClicked(View view) {
        reject();
    }

    private void showImages() {
        if (visit == null) {
            return;
        }
        // Clears earlier views because loadData runs both for the first render and again after
        // each fetch; without this step images would pile up.
        llImageList.removeAllViews();
        // A non-null but empty list keeps the holder visible and adds no images.
        if (visit.getImageList() != null) {
            llImageHolder.setVisibility(View.VISIBLE);
            ImageView imgView;
            for (VisitImageDTO imgDTO : visit.getImageList()) {
                imgView = new ImageView(context);
                imgView.setPadding(5, 5, 5, 5);
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Picasso loads each image asynchronously into its view, showing the visit icon
                // while it loads and the sync-problem drawable if the load fails.
                RequestCreator imgCreator = Picasso.get().load(imgDTO.getImage());
                imgCreator.placeholder(getResources().getDrawable(R.drawable.ic_visit));
                imgCreator.error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48));
                imgCreator.into(imgView);
                llImageList.addView(imgView);
            }
        } else {
            llImageHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text views from visit. A missing distributor, customer, user, type or status
     * leaves that view's text as it was.
     */
    private void showDetails() {
        if (visit == null) {
            return;
        }
        // isPrimary true reads the distributor's name, code and address; false reads the
        // customer's.
        if (isPrimary) {
            if (visit.getDistributor() != null) {
                tvName.setText(UiHelper.orDummy(this, visit.getDistributor().getName()));
                tvCode.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_code_tv, visit.getDistributor().getCode()));
                tvAddress.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_address_tv, visit.getDistributor().getAddress()));
            }
        } else {
            if (visit.getCustomer() != null) {
                tvName.setText(UiHelper.orDummy(this, visit.getCustomer().getCustomerName()));
                tvCode.setText(UiHelper.formatResourceWithValue(this, R.string.customer_code_tv, visit.getCustomer().getCustomerCode()));
                tvAddress.setText(UiHelper.formatResourceWithValue(this, R.string.customer_address_tv, visit.getCustomer().getAddress()));
            }
        }
        if (visit.getUser() != null) {
            tvVisitUser.setText(UiHelper.formatResourceWithValue(this, R.string.tv_format_visit_user, visit.getUser().getUserName()));
        }
        if (visit.getVisitType() != null) {
            tvVisitType.setText(UiHelper.formatResourceWithValue(this, R.string.tv_format_visit_type, visit.getVisitType().getName()));
        }
        if (visit.getVisitStatus() != null) {
            tvVisitStatus.setText(UiHelper.formatResourceWithValue(this, R.string.tv_format_visit_status, visit.getVisitStatus().getName()));
        }
        // Set without a null check; UiHelper decides how a missing note is formatted.
        tvVisitDescription.setText(UiHelper.formatResourceWithValue(this, R.string.tv_format_visit_description, visit.getNote()));
        // getIsApproved has three states: null means pending, true means approved and false means
        // rejected, each shown as a coloured status; SPANNABLE keeps the colour spans.
        if (visit.getIsApproved() == null) {
            tvStatus.setText(UiHelper.getColoredStatus(context, ApproveStatus.PENDING.getDisplayName()), TextView.BufferType.SPANNABLE);
        } else if (visit.getIsApproved()) {
            tvStatus.setText(UiHelper.getColoredStatus(context, ApproveStatus.APPROVED.getDisplayName()), TextView.BufferType.SPANNABLE);
        } else if (!visit.getIsApproved()) {
            tvStatus.setText(UiHelper.getColoredStatus(context, ApproveStatus.REJECTED.getDisplayName()), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Sends the decision for the current visit asynchronously. The id stays unset when visit is
     * null. The progress indicator is shown before enqueueing and hidden first in every callback.
     */
    private void sendApproval(boolean isApprove) {
        Retrofit client = ApiClientFactory.createApiClient(this);
        ApproveDisapproveDTO approveDisapproveDTO = new ApproveDisapproveDTO();
        VisitApi api = client.create(VisitApi.class);
        if (this.visit != null) approveDisapproveDTO.setId(this.visit.getId());
        approveDisapproveDTO.setIsApproved(isApprove);
        Call<BaseApproveResponse> call = api.approve(AuthHeaderProvider.getAuthHeader(this), approveDisapproveDTO);
        showProgress();
        call.enqueue(new Callback<BaseApproveResponse>() {
            @Override
            public void onResponse(Call<BaseApproveResponse> apiCall, Response<BaseApproveResponse> apiResponse) {
                hideProgress();
                // 401: the token is refreshed and the user is asked to try again
                if (apiResponse.code() == 401) {
                    try {
                        // The approval is not resent after the refresh; the user has to press the
                        // button again.
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                    handleApproveResponse(apiResponse.body(), isApprove);
                } else {
                    // The error body carries the same response structure
                    try {
                        // A missing error body throws here, and the catch below shows that error.
                        String json = apiResponse.errorBody().string();
                        BaseApproveResponse approveResponse = new ObjectMapper().readValue(json, BaseApproveResponse.class);
                        handleApproveResponse(approveResponse, isApprove);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseApproveResponse> apiCall, Throwable throwable) {
                // Retrofit reports network errors here, along with replies it could not convert.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    /**
     * Callers must make sure visit and its id are non-null. onRefresh() checks both before calling
     * this.
     */
    private void fetchDetails() {
        Retrofit client = ApiClientFactory.createApiClient(this);
        VisitApi api = client.create(VisitApi.class);
        // The visit id selects the record; the auth header comes from AuthHeaderProvider, as in
        // sendApproval.
        Call<VisitDetailsResponse> call = api.getDetails(visit.getId(), AuthHeaderProvider.getAuthHeader(this));
        showProgress();
        call.enqueue(new Callback<VisitDetailsResponse>() {
            @Override
            public void onResponse(Call<VisitDetailsResponse> apiCall, Response<VisitDetailsResponse> apiResponse) {
                hideProgress();
                // 401: the token is refreshed and the user is asked to try again
                if (apiResponse.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                    // On success the handler replaces visit and redraws the whole screen.
                    handleDetailsResponse(apiResponse.body());
                } else {
                    // The error body carries the same response structure
                    try {
                        String json = apiResponse.errorBody().string();
                        // An error body that parses is checked by the same handler, so the
                        // server's own error message can reach the dialog.
                        VisitDetailsResponse errorResponse = new ObjectMapper().readValue(json, VisitDetailsResponse.class);
                        handleDetailsResponse(errorResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitDetailsResponse> apiCall, Throwable throwable) {
                hideProgress();
                // No redraw happens on failure, so the previously shown visit stays on screen.
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }
}
