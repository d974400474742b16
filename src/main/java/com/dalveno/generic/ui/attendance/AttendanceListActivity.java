package com.dalveno.generic.ui.attendance;

import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.api.AttendanceApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.AttendanceUserListResponse;
import com.dalveno.generic.response.AttendanceUserListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The field force's attendance of today, from attendance/userList (opened from the pending menu).
 */
public class AttendanceListActivity extends ToolbarActivity {

    // widgets
    private TextView tvDate;
    private ListView listView;

    // vars
    private Calendar calendar;

    private void onAttendancesLoaded(AttendanceUserListResponse response) {
        try {
            checkResponse(response);
            AttendanceUserListResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            List<UserAttendanceDTO> list = responseData.getContent();
            if (list == null) throw new ResponseException("Attendance List");
            if (list.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            listView.setAdapter(new AttendanceListAdapter(this, list, true));
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void fetchAttendances() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        AttendanceApi api = retrofit.create(AttendanceApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setFromDateTime(DateUtils.startOfDayString(calendar));
        dto.setToDateTime(DateUtils.endOfDayString(calendar));
        Call<AttendanceUserListResponse> call = api.listAttendanceUsers(AuthHeaderProvider.getAuthHeader(this), dto);
        showProgress();
        call.enqueue(new Callback<AttendanceUserListResponse>() {
            @Override
            public void onResponse(Call<AttendanceUserListResponse> call, Response<AttendanceUserListResponse> result) {
                hideProgress();
                try {
                    if (result.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (result.isSuccessful() || result.body() != null) {
                        onAttendancesLoaded(result.body());
                    } else {
                        String json = result.errorBody().string();
                        onAttendancesLoaded(new ObjectMapper().readValue(json, AttendanceUserListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AttendanceUserListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_attendance_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        calendar = Calendar.getInstance();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tvDate = findViewById(R.id.tv_date);
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        tvDate.setText(DateUtils.formatLongDate(calendar));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchAttendances();
    }
}
