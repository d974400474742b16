package com.dalveno.generic.ui.taDa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.api.DailyTaDaClaimApi;
import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.DailyTaDaClaimListResponse;
import com.dalveno.generic.response.DailyTaDaClaimListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This month's daily TA/DA claims: the user's own (TYPE MY_TA_DA, from the dashboard) or the field
 * force's pending ones (TYPE FIELD_FORCE_PENDING_TA_DA, from the pending menu). With
 * MANAGE_DAILY_TA_DA_CLAIM the user claims today's TA/DA and edits a pending claim of their own,
 * both through dailyTaDaClaim/manage.
 */
public class TaDaListActivity extends ListSearchActivity {

    private boolean isMyClaims = true;
    private boolean autoForward;
    private List<DailyTaDaClaimDTO> claims;
    private TaDaListAdapter adapter;
    private FloatingActionButton addButton;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_ta_da_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isMyClaims = !DataUtils.isSameText(args.getString("TYPE"), "FIELD_FORCE_PENDING_TA_DA");
        }
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        autoForward = SettingsHelper.getBooleanSetting(this, ConfigSetting.AUTO_FORWARD_DAILY_TA_DA_CLAIM);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        addButton = findViewById(R.id.fab_add);
        listView.setEmptyView(findViewById(R.id.tv_no_data));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addButton.setOnClickListener(v -> showManageDialog(new DailyTaDaClaimDTO()));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermittedAnd(addButton, AppPermission.MANAGE_DAILY_TA_DA_CLAIM, isMyClaims);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadClaims();
    }

    @Override
    protected void onListLoad() {
        adapter = new TaDaListAdapter(this, claims);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onItemSelected(int position) {
        DailyTaDaClaimDTO claim = adapter.getItem(position);
        if (isMyClaims && PreferenceFlagUtil.isEnabled(this, AppPermission.MANAGE_DAILY_TA_DA_CLAIM)
                && DataUtils.matchesText(claim.getStatus(), ApproveStatus.PENDING.name())) {
            showManageDialog(claim);
        }
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (adapter != null) adapter.getFilter().filter(text);
    }

    private void loadClaims() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (isMyClaims) {
            criteria.setUserId(UserSession.getUserId(this));
        } else {
            criteria.setNotUserId(UserSession.getUserId(this));
            criteria.setApproveFilter((autoForward ? ApproveStatus.FORWARDED : ApproveStatus.PENDING).name());
        }
        Calendar today = Calendar.getInstance();
        criteria.setFromDate(DateUtils.formatIsoDate(DateUtils.startOfMonth(today)));
        criteria.setToDate(DateUtils.formatIsoDate(DateUtils.endOfMonth(today)));
        Call<DailyTaDaClaimListResponse> call = ApiClientFactory.createApiClient(this)
                .create(DailyTaDaClaimApi.class).listDailyTaDaClaims(criteria);
        showProgress();
        call.enqueue(new Callback<DailyTaDaClaimListResponse>() {
            @Override
            public void onResponse(Call<DailyTaDaClaimListResponse> call, Response<DailyTaDaClaimListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleListResponse(response.body());
                    } else {
                        String json = response.errorBody().string();
                        handleListResponse(new ObjectMapper().readValue(json, DailyTaDaClaimListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DailyTaDaClaimListResponse> call, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    private void handleListResponse(DailyTaDaClaimListResponse response) {
        try {
            checkResponse(response);
            DailyTaDaClaimListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            if (data.getContent() == null) throw new ResponseException("List");
            claims = data.getContent();
            onListLoad();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /** A new claim is for today; an existing one keeps its day. */
    private void showManageDialog(DailyTaDaClaimDTO claim) {
        if (claim.getDate() == null) claim.setDate(DateUtils.formatIsoDate(Calendar.getInstance()));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ta_da_claim, null);
        TextView dateView = view.findViewById(R.id.tv_date);
        EditText taView = view.findViewById(R.id.et_ta_amount);
        EditText daView = view.findViewById(R.id.et_da_amount);
        EditText noteView = view.findViewById(R.id.et_note);
        dateView.setText(DateUtils.formatFullDate(DateUtils.parseDate(claim.getDate())));
        taView.setText(DataUtils.normalizeText(DataUtils.doubleToString(claim.getTaAmount())));
        daView.setText(DataUtils.normalizeText(DataUtils.doubleToString(claim.getDaAmount())));
        noteView.setText(DataUtils.normalizeText(claim.getNote()));
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_ta_da_claim)
                .setView(view)
                .setPositiveButton(R.string.ta_da_save, (d, i) -> {
                    String ta = taView.getText().toString();
                    String da = daView.getText().toString();
                    if (DataUtils.isBlankText(ta) || DataUtils.isBlankText(da)) {
                        showToastResource(R.string.ta_da_validation_amount);
                        return;
                    }
                    claim.setTaAmount(DataUtils.parseDoubleOrZero(ta));
                    claim.setDaAmount(DataUtils.parseDoubleOrZero(da));
                    claim.setNote(noteView.getText().toString());
                    manageClaim(claim);
                })
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .create()
                .show();
    }

    private void manageClaim(DailyTaDaClaimDTO claim) {
        Call<BaseAddResponse> call = ApiClientFactory.createApiClient(this)
                .create(DailyTaDaClaimApi.class).manageDailyTaDaClaim(claim);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleManageResponse(response.body());
                    } else {
                        String json = response.errorBody().string();
                        handleManageResponse(new ObjectMapper().readValue(json, BaseAddResponse.class));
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

    private void handleManageResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null || data.getId() == null) throw new ResponseException("Id");
            loadClaims();
            showAlertDialog(R.string.dialog_title_success, R.string.ta_da_manage_success);
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }
}
