package com.dalveno.generic.ui.expenseClaim;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.api.ExpenseClaimApi;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import com.dalveno.generic.response.ExpenseClaimListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The expense claims of one month with the month's totals: the user's own claims (TYPE
 * MY_EXPENSE_CLAIM, from the dashboard) or the field force's pending ones (TYPE
 * FIELD_FORCE_PENDING_EXPENSE_CLAIM, from the pending menu). A row opens the claim; the user adds
 * claims of their own from here.
 */
public class ExpenseClaimMonthlyActivity extends ListSearchActivity {

    private boolean isMyClaims = true;
    private boolean autoForward;
    private Calendar month;
    private List<ExpenseClaimDTO> claims;
    private ExpenseClaimAdapter adapter;

    private TextView monthView;
    private TextView totalView;
    private TextView approvedView;
    private TextView deductedView;
    private ImageView previousButton;
    private ImageView nextButton;
    private FloatingActionButton addButton;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expense_claim_monthly);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isMyClaims = !DataUtils.isSameText(args.getString("TYPE"), "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        }
        month = DateUtils.startOfMonth(Calendar.getInstance());
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // With auto-forwarding, claims wait for approval as forwarded ones (as the pending payments do).
        autoForward = SettingsHelper.getBooleanSetting(this, ConfigSetting.AUTO_FORWARD_EXPENSE_CLAIM);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        monthView = findViewById(R.id.tv_month);
        totalView = findViewById(R.id.tv_total_amount);
        approvedView = findViewById(R.id.tv_total_approved_amount);
        deductedView = findViewById(R.id.tv_total_deducted_amount);
        previousButton = findViewById(R.id.iv_previous_month);
        nextButton = findViewById(R.id.iv_next_month);
        addButton = findViewById(R.id.fab_add);
        listView.setEmptyView(findViewById(R.id.tv_no_data));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        previousButton.setOnClickListener(v -> changeMonth(-1));
        nextButton.setOnClickListener(v -> changeMonth(1));
        addButton.setOnClickListener(v -> startActivityForResult(new Intent(this, ExpenseClaimAddActivity.class), 1002));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermittedAnd(addButton, AppPermission.ADD_EXPENSE_CLAIM, isMyClaims);
        monthView.setText(DateUtils.formatMonthYear(month));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadClaims();
    }

    @Override
    protected void onListLoad() {
        adapter = new ExpenseClaimAdapter(this, claims);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(this, ExpenseClaimDetailsActivity.class);
        intent.putExtra("EXPENSE_CLAIM_KEY", adapter.getItem(position));
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (adapter != null) adapter.getFilter().filter(text);
    }

    private void changeMonth(int months) {
        month.add(Calendar.MONTH, months);
        monthView.setText(DateUtils.formatMonthYear(month));
        loadClaims();
    }

    private void loadClaims() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (isMyClaims) {
            criteria.setUserId(UserSession.getUserId(this));
        } else {
            criteria.setNotUserId(UserSession.getUserId(this));
            criteria.setApproveFilter((autoForward ? ApproveStatus.FORWARDED : ApproveStatus.PENDING).name());
        }
        criteria.setFromDate(DateUtils.formatIsoDate(DateUtils.startOfMonth(month)));
        criteria.setToDate(DateUtils.formatIsoDate(DateUtils.endOfMonth(month)));
        Call<ExpenseClaimListResponse> call = ApiClientFactory.createApiClient(this)
                .create(ExpenseClaimApi.class).listExpenseClaims(criteria);
        showProgress();
        call.enqueue(new Callback<ExpenseClaimListResponse>() {
            @Override
            public void onResponse(Call<ExpenseClaimListResponse> call, Response<ExpenseClaimListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleListResponse(response.body());
                    } else {
                        String json = response.errorBody().string();
                        handleListResponse(new ObjectMapper().readValue(json, ExpenseClaimListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ExpenseClaimListResponse> call, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    private void handleListResponse(ExpenseClaimListResponse response) {
        try {
            checkResponse(response);
            ExpenseClaimListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            if (data.getContent() == null) throw new ResponseException("List");
            claims = data.getContent();
            totalView.setText(UiHelper.formatResourceWithValue(this, R.string.expense_claim_total_tv,
                    UiHelper.formatAmount(this, data.getTotalAmount())));
            approvedView.setText(UiHelper.formatResourceWithValue(this, R.string.expense_claim_total_approved_tv,
                    UiHelper.formatAmount(this, data.getTotalApprovedAmount())));
            deductedView.setText(UiHelper.formatResourceWithValue(this, R.string.expense_claim_total_deducted_tv,
                    UiHelper.formatAmount(this, data.getTotalDeductedAmount())));
            onListLoad();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }
}
