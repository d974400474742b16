/*
 * Shows one leave record received in the intent extra "USER_LEAVE_DETAILS" and lets the user
 * forward, approve or reject it. The base activity's hooks bind the views, attach the click
 * listeners, fill the text fields in loadData and decide button visibility in onLoadData.
 * Visibility depends on permission flags, rank and the leave's forwarded and approved values.
 * Every button goes through submitLeave into sendLeaveUpdate, which writes a (forward, approve)
 * pair of Boolean flags onto the shared leave object and posts it with editUserLeave.
 * handleResponse then words the success message from that same pair.
 */
package com.dalveno.generic.ui.leave;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.api.UserLeaveApi;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LeaveDetailsActivity extends ToolbarActivity {

    /**
     * The record on screen. It is never null after onInitVars, and sendLeaveUpdate overwrites its
     * forwarded and approved flags before each request.
     */
    private UserLeaveDTO leave;

    private TextView userNameView;
    private TextView userCodeView;
    private TextView dateView;
    private TextView leaveTypeView;
    private TextView statusView;
    private TextView forwardedByView;
    private TextView forwardedAtView;
    private TextView approvedByView;
    private TextView approvedAtView;
    private TextView commentView;
    private Button forwardButton;
    private Button approveButton;
    private Button rejectButton;


    private void approveLeave() {
        submitLeave(null, true);
    }

    private void forwardLeave() {
        submitLeave(true, null);
    }

    /**
     * Each action is a (forward, approve) pair written as-is onto the leave. Approve is (null,
     * true) and forward is (true, null). Reject is (false, null) before forwarding, or (null,
     * false) once forwarded.
     */
    private void submitLeave(Boolean forward, Boolean approve) {
        sendLeaveUpdate(forward, approve);
    }

    /**
     * Validates the reply with checkResponse, then requires non-null data and a non-null id. The
     * wording comes from the flags that were sent: approve true wins, then forward true, and
     * otherwise "Rejected". For example, both (false, null) and (null, false) read "Leave Rejected
     * Successfully". Any failed check lands in the catch, which shows the exception message
     * instead.
     */
    private void handleResponse(BaseAddResponse response, Boolean forward, Boolean approve) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            if (responseData.getId() == null) throw new ResponseException("Id");

            String message = "Rejected";
            if (approve != null && approve) {
                message = "Approved";
            } else if (forward != null && forward) {
                message = "Forwarded";
            }
            showTextConfirmDialog(R.string.dialog_title_success, String.format("Leave %s Successfully", message));
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void rejectLeave() {
        // When forwarded is non-null but false, or an approval value already exists, neither
        // branch submits and the tap does nothing.
        if (leave.getForwarded() == null) {
            // Reject while leave is not forwarded yet
            submitLeave(false, null);
        } else {
            // Reject while leave is waiting for approve
            if (leave.getForwarded() && leave.getIsApproved() == null) {
                submitLeave(null, false);
            }
        }
    }

    private void onForwardClick(View view) {
        forwardLeave();
    }

    private void onApproveClick(View v) {
        approveLeave();
    }

    private void onRejectClick(View view) {
        rejectLeave();
    }

    /**
     * The flags are set on the same object the screen holds, so they stay changed even if the
     * request fails.
     */
    private void sendLeaveUpdate(final Boolean forward, final Boolean approve) {
        if (leave == null) return;
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        // Both flags are always overwritten, so whichever one the caller passed as null is cleared
        // on the object that is sent.
        leave.setForwarded(forward);
        leave.setIsApproved(approve);
        Call<BaseAddResponse> apiCall = apiClient.create(UserLeaveApi.class).editUserLeave(leave);
        showProgress();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // A 401 refreshes the token and shows a dialog; the update itself is not
                    // re-sent.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleResponse(response.body(), forward, approve);
                    } else {
                        // The error body is parsed as the same response type so handleResponse can
                        // report the server's message. A parse failure or a null error body falls
                        // into the catch below.
                        String errorBody = response.errorBody().string();
                        handleResponse(new ObjectMapper().readValue(errorBody, BaseAddResponse.class), forward, approve);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_leave_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key matches the one LeaveListActivity uses when it opens this screen.
            leave = (UserLeaveDTO) bundle.getSerializable("USER_LEAVE_DETAILS");
        }

        // The empty fallback keeps loadData and onLoadData from dereferencing a null leave.
        if (leave == null) {
            leave = new UserLeaveDTO();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        forwardButton.setOnClickListener(this::onForwardClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        userNameView = findViewById(R.id.tv_user_name);
        userCodeView = findViewById(R.id.tv_user_code);
        dateView = findViewById(R.id.tv_date);
        leaveTypeView  = findViewById(R.id.tv_leave_type);
        statusView = findViewById(R.id.tv_status);
        forwardedByView = findViewById(R.id.tv_forwarded_by);
        forwardedAtView = findViewById(R.id.tv_forwarded_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        commentView = findViewById(R.id.tv_comment);
        forwardButton = findViewById(R.id.btn_forward);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (leave.getUser() != null) {
            userNameView.setText(UiHelper.orDummy(this, leave.getUser().getUserName()));
            userCodeView.setText(UiHelper.orDummy(this, leave.getUser().getUserCode()));
        }

        // A single-day leave, where the from and to text are the same, uses the one-date format;
        // otherwise both dates fill the range format.
        if (DataUtils.isSameText(leave.getFromDate(), leave.getToDate())) {
            dateView.setText(String.format(getResources().getString(R.string.leave_date_same), leave.getFromDate()));
        } else {
            dateView.setText(String.format(getResources().getString(R.string.leave_date_range), leave.getFromDate(), leave.getToDate()));
        }

        if (leave.getLeaveType() != null) {
            leaveTypeView.setText(UiHelper.formatResourceWithValue(this, R.string.leave_type_tv, leave.getLeaveType().getName()));
        }
        statusView.setText(UiHelper.formatResourceWithValue(this, R.string.common_status_tv, leave.getStatus()));
        {
            // A leave with no forwarder passes a null name to formatResourceWithValue; the
            // approver block below does the same.
            String name = null;
            if (leave.getForwardedBy() != null) name = leave.getForwardedBy().getUserName();
            forwardedByView.setText(UiHelper.formatResourceWithValue(this, R.string.common_forwarded_by, name));
        }
        forwardedAtView.setText(UiHelper.formatResourceWithValue(this, R.string.common_forwarded_at, leave.getForwardedAt()));
        {
            String name = null;
            if (leave.getApprovedBy() != null) name = leave.getApprovedBy().getUserName();
            approvedByView.setText(UiHelper.formatResourceWithValue(this, R.string.common_approved_by, name));
        }
        approvedAtView.setText(UiHelper.formatResourceWithValue(this, R.string.common_approved_at, leave.getApprovedAt()));
        commentView.setText(UiHelper.orDummy(this, leave.getNote()));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        boolean enableForward = PreferenceFlagUtil.isEnabled(this, AppPermission.FORWARD_LEAVE);
        boolean enableApprove = PreferenceFlagUtil.isEnabled(this, AppPermission.APPROVE_LEAVE);
        // Rank is checked against the leave's creator and gates all three buttons below.
        boolean hasRank = RankAccessChecker.isAllowed(this, leave.getCreatedBy());

        {
            // Forward shows only with rank, only when the leave has neither a forwarded nor an
            // approval value, and only if setVisibleIfPermittedAnd's FORWARD_LEAVE check also
            // passes.
            boolean show = true;
            // has rank
            if (!hasRank) show = false;
            // is not forwarded yet
            if (leave.getForwarded() != null) show = false;
            if (leave.getIsApproved() != null) show = false;
            setVisibleIfPermittedAnd(forwardButton, AppPermission.FORWARD_LEAVE, show);
        }

        {
            // A user with both permissions sees Approve on any undecided leave unless forwarded is
            // explicitly false. With approve permission alone, forwarded must be true and approval
            // still null. Every step only clears show, so a missing rank always hides the button.
            // For example, an approve-only user looking at a leave with forwarded null falls to
            // the last else and the button is hidden.
            boolean show = true;
            // has rank
            if (!hasRank) show = false;
            // has permission to forward and approve
            // is not approved yet
            if (enableForward && enableApprove && leave.getIsApproved() == null) {
                // either not forwarded yet or already forwarded
                if (leave.getForwarded() != null && !leave.getForwarded()) {
                    show = false;
                }
                // has permission to approve
                // forwarded and not approved yet
            } else if (enableApprove && leave.getForwarded() != null) {
                if (!leave.getForwarded() || leave.getIsApproved() != null) {
                    show = false;
                }
            } else {
                show = false;
            }
            setVisible(approveButton, show);
        }

        {
            // These rules mirror rejectLeave. With rank, a forward-permitted user can reject an
            // unforwarded leave, and an approve-permitted user can reject a forwarded, undecided
            // one.
            boolean show = true;
            // has rank
            if (!hasRank) show = false;
            // has permission to forward
            // is not forwarded yet
            boolean canRejectUnforwarded = enableForward && leave.getForwarded() == null;
            // has permission to approve
            // forwarded and not approved yet
            boolean canRejectForwarded = enableApprove && leave.getForwarded() != null
                    && leave.getForwarded() && leave.getIsApproved() == null;
            if (!canRejectUnforwarded && !canRejectForwarded) show = false;
            setVisible(rejectButton, show);
        }
    }
}
