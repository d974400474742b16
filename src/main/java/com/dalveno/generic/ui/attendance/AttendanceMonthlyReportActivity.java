package com.dalveno.generic.ui.attendance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.api.AttendanceApi;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One user's attendance (received under "USER_DETAILS_KEY") in one month, the current one until
 * the date menu picks another, from attendance/list.
 */
public class AttendanceMonthlyReportActivity extends ToolbarActivity {

    // widgets
    private TextView tvName;
    private TextView tvDate;
    private ListView listView;

    // vars
    private UserDTO user;
    private Calendar calendar;

    private void onAttendancesLoaded(AttendanceListResponse response) {
        try {
            checkResponse(response);
            AttendanceListResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            List<UserAttendanceDTO> list = responseData.getContent();
            if (list == null) throw new ResponseException("Attendance List");
            if (list.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            listView.setAdapter(new AttendanceListAdapter(this, list, false));
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void fetchAttendances() {
        if (user == null) return;
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        AttendanceApi api = retrofit.create(AttendanceApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setUserId(user.getId());
        dto.setFromDateTime(DateUtils.formatDateTime(DateUtils.startOfMonth(calendar)));
        dto.setToDateTime(DateUtils.formatDateTime(DateUtils.endOfMonth(calendar)));
        Call<AttendanceListResponse> call = api.listAttendance(dto);
        showProgress();
        call.enqueue(new Callback<AttendanceListResponse>() {
            @Override
            public void onResponse(Call<AttendanceListResponse> call, Response<AttendanceListResponse> result) {
                hideProgress();
                try {
                    if (result.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (result.isSuccessful() || result.body() != null) {
                        onAttendancesLoaded(result.body());
                    } else {
                        String json = result.errorBody().string();
                        onAttendancesLoaded(new ObjectMapper().readValue(json, AttendanceListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AttendanceListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void showDatePicker() {
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            tvDate.setText(DateUtils.formatMonthYear(calendar));
            onRefresh();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_attendance_monthly_report);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        calendar = Calendar.getInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (UserDTO) extras.getSerializable("USER_DETAILS_KEY");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tvName = findViewById(R.id.tv_name);
        tvDate = findViewById(R.id.tv_date);
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        tvName.setText(UiHelper.orDummy(this, user != null ? user.getUserName() : null));
        tvDate.setText(DateUtils.formatMonthYear(calendar));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchAttendances();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.attendance_menu_month))
                .setIcon(R.drawable.ic_date_range)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            showDatePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
