package com.dalveno.generic.ui.tourPlan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.api.TourPlanApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.dto.TourPlannedUserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.TourPlanUserListResponse;
import com.dalveno.generic.response.TourPlanUserListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The field force's tour plans for a month (tourPlan/userList), searchable by name, code or role;
 * the filter picks the month. A row shows the plan's days, and a pending plan of a lower rank can
 * be approved or rejected there (tourPlan/approve) with APPROVE_TOUR_PLAN.
 */
public class TourPlanListActivity extends ListFilterActivity {

    private TextView monthYearText;

    private Calendar calendar;
    private List<TourPlannedUserDTO> users;
    private TourPlannedUserAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tour_plan_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        monthYearText = findViewById(R.id.tv_month_year);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        monthYearText.setText(DateUtils.formatMonthYear(calendar));
        fetchPlans();
    }

    @Override
    protected void onListLoad() {
        adapter = new TourPlannedUserAdapter(this, users);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (adapter != null) adapter.getFilter().filter(text);
    }

    @Override
    protected void onFilter() {
        Intent intent = new Intent(this, TourPlanManageFilterActivity.class);
        intent.putExtra("FILTER_DATE", (Calendar) calendar.clone());
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onFilterResult(Bundle extras) {
        Calendar picked = (Calendar) extras.getSerializable("FILTER_DATE");
        if (picked != null) {
            calendar = picked;
            onRefresh();
        }
    }

    @Override
    protected void onItemSelected(int index) {
        showPlan(adapter.getItem(index));
    }

    private void fetchPlans() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setMonth(calendar.get(Calendar.MONTH) + 1);
        criteria.setYear(calendar.get(Calendar.YEAR));
        TourPlanApi api = ApiClientFactory.createApiClient(this).create(TourPlanApi.class);
        Call<TourPlanUserListResponse> call = api.listTourPlanUsers(AuthHeaderProvider.getAuthHeader(this), criteria);
        showProgress();
        call.enqueue(new Callback<TourPlanUserListResponse>() {
            @Override
            public void onResponse(Call<TourPlanUserListResponse> call, Response<TourPlanUserListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handlePlans(response.body());
                    } else {
                        handlePlans(new ObjectMapper().readValue(response.errorBody().string(), TourPlanUserListResponse.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TourPlanUserListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handlePlans(TourPlanUserListResponse response) {
        try {
            checkResponse(response);
            TourPlanUserListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<TourPlannedUserDTO> list = data.getContent();
            if (list == null) throw new ResponseException("List");
            if (list.isEmpty()) showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            users = list;
            onListLoad();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /** The plan's entries, a line each; approve and reject only for a pending plan the user may decide. */
    private void showPlan(TourPlannedUserDTO user) {
        TourPlanDTO plan = user.getTourPlan();
        if (plan == null) return;
        List<TourPlanDetailDTO> details = plan.getTourPlanDetailList() != null
                ? new ArrayList<>(plan.getTourPlanDetailList()) : new ArrayList<>();
        Collections.sort(details, TourPlanDetailDTO.TourDateComparator);
        StringBuilder message = new StringBuilder();
        for (TourPlanDetailDTO detail : details) {
            if (message.length() > 0) message.append('\n');
            message.append(DateUtils.formatCalendarWith("dd MMM", DateUtils.parseDateOnly(detail.getTourDate())))
                    .append(": ").append(TourPlanManageActivity.describeEntries(this, Collections.singletonList(detail)));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(UiHelper.orDummy(this, user.getUserName()))
                .setMessage(message.length() > 0 ? message.toString() : getString(R.string.tour_plan_no_entries))
                .setCancelable(true);
        if (plan.getIsApproved() == null && RankAccessChecker.isAllowed(this, user)
                && PreferenceFlagUtil.isEnabled(this, AppPermission.APPROVE_TOUR_PLAN)) {
            builder.setPositiveButton(R.string.tour_plan_approve, (dialog, which) -> sendDecision(plan, true))
                    .setNegativeButton(R.string.tour_plan_reject, (dialog, which) -> sendDecision(plan, false))
                    .setNeutralButton(R.string.action_dialog_cancel, null);
        } else {
            builder.setPositiveButton(R.string.action_dialog_ok, null);
        }
        builder.create().show();
    }

    private void sendDecision(TourPlanDTO plan, boolean approve) {
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(plan.getId());
        dto.setIsApproved(approve);
        TourPlanApi api = ApiClientFactory.createApiClient(this).create(TourPlanApi.class);
        Call<BaseApproveResponse> call = api.approveTourPlan(AuthHeaderProvider.getAuthHeader(this), dto);
        showProgress();
        call.enqueue(new Callback<BaseApproveResponse>() {
            @Override
            public void onResponse(Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleDecision(response.body(), approve);
                    } else {
                        handleDecision(new ObjectMapper().readValue(response.errorBody().string(), BaseApproveResponse.class), approve);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialog(R.string.dialog_title_error, R.string.tour_plan_decision_failed);
                }
            }

            @Override
            public void onFailure(Call<BaseApproveResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handleDecision(BaseApproveResponse response, boolean approve) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            if (DataUtils.isTrue(data.getSuccess())) {
                showAlertDialogWithListener(R.string.dialog_title_success,
                        approve ? R.string.tour_plan_approved : R.string.tour_plan_rejected, (dialog, which) -> onRefresh());
            } else {
                showAlertDialog(R.string.dialog_title_error, R.string.tour_plan_decision_failed);
            }
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }
}
