/*
 * Screen for asking for leave: the user picks a leave type from a spinner, start and end dates
 * from date-picker dialogs, and adds an optional comment. A refresh sends two Retrofit requests:
 * one fetches leave types from the main API to fill the spinner, the other fetches the employee's
 * remaining balances from a separate HRMS API and keeps them as strings in fields. On submit,
 * validateInput checks the selection, both dates, the balance for the chosen type and the date
 * order. Only then is a UserLeaveDTO posted and a success or error dialog shown. Spinner positions
 * line up with leaveTypes indexes because populateLeaveTypeSpinner inserts a null placeholder at
 * index 0.
 */
package com.dalveno.generic.ui.leave;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.LeaveSummaryDTO;
import com.dalveno.generic.dto.LeaveTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.api.LeaveSummaryApi;
import com.dalveno.generic.api.LeaveTypeApi;
import com.dalveno.generic.api.UserLeaveApi;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.LeaveSummaryListResponse;
import com.dalveno.generic.response.LeaveTypeListResponse;
import com.dalveno.generic.response.LeaveTypeListResponseData;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.leaveSummaryHRMS.LeaveSummaryHrmsActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LeaveRequestActivity extends ToolbarActivity {
    private Spinner leaveTypeSpinner;
    private TextView startDateText;
    private TextView endDateText;
    private ImageView startDateIcon;
    private ImageView endDateIcon;
    private EditText commentInput;
    private Button submitButton;
    /**
     * Both stay null until the user picks a date, and validation blocks submitting while either is
     * null.
     */
    private Calendar startDate, endDate;
    /**
     * Index 0 holds the null placeholder added by populateLeaveTypeSpinner, and the real types
     * follow in server order.
     */
    private List<LeaveTypeDTO> leaveTypes;

    /**
     * Remaining balances as text from the HRMS summary. Because the default is "0", the five
     * checked types count as having no balance until a summary arrives; if that fetch fails, those
     * types cannot be submitted.
     */
    private String annualRemain="0",bloodDonationRemain="0",casualRemain="0",otherRemain1="0",deathRemain="0",medicalRemain="0",otherRemain2="0",otherRemain3="0",otherRemain4="0";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_leave_request);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        startDateIcon.setOnClickListener(v -> onStartDateClick(v));
        endDateIcon.setOnClickListener(v -> onEndDateClick(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        // The balance button opens the HRMS leave summary screen.
        findViewById(R.id.btn_leave_balance).setOnClickListener(v -> startActivity(new Intent(this, LeaveSummaryHrmsActivity.class)));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadLeaveTypes();
        loadLeaveSummary();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        leaveTypeSpinner = findViewById(R.id.spinner_leave_type);
        startDateText = findViewById(R.id.tv_start_date);
        endDateText = findViewById(R.id.tv_end_date);
        startDateIcon = findViewById(R.id.iv_start_date);
        endDateIcon = findViewById(R.id.iv_end_date);
        commentInput = findViewById(R.id.et_comment);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fills the spinner from whatever leaveTypes holds right now. At first that is nothing, so
        // only the placeholder appears until the leave type response rebuilds the spinner.
        populateLeaveTypeSpinner();
        showStartDate();
        showEndDate();
    }

    /**
     * Maps the clicked icon's id to its stored calendar; an unknown id passes null, so the picker
     * opens on today.
     */
    private void openDatePicker(int id) {
        Calendar date = null;
        if (id == startDateIcon.getId()) {
            date = startDate;
        } else if (id == endDateIcon.getId()) {
            date = endDate;
        }
        showDatePicker(id, date);
    }

    private void loadLeaveSummary() {
        fetchLeaveSummary();
    }

    private void fetchLeaveSummary() {

        Retrofit retrofit = ApiClientFactory.createHrmsApiClient(LeaveRequestActivity.this);
        LeaveSummaryApi service = retrofit.create(LeaveSummaryApi.class);

        LeaveSummaryDTO dto = new LeaveSummaryDTO();
        // The HRMS request body carries the stored username in upper case as the employee id, plus
        // the stored password.
        dto.setEmpId(SessionPreferences.getUsername(LeaveRequestActivity.this).toUpperCase());
        dto.setPassword(SessionPreferences.getPassword(LeaveRequestActivity.this));

        Call<LeaveSummaryListResponse> call = service.listSummary(dto);
        showProgress();
        call.enqueue(new Callback<LeaveSummaryListResponse>() {
            @Override
            public void onResponse(Call<LeaveSummaryListResponse> call, Response<LeaveSummaryListResponse> response) {
                hideProgress();

                // A missing body or a missing summary list is shown as an HRMS network failure,
                // and the balance fields keep their current values.
                if (response.body() == null || response.body().getLeaveSummery() == null) {
                    try {
                        showResourceConfirmDialog(R.string.dialog_title_error, R.string.network_failed_hrms);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    storeLeaveBalances(response.body());
                }

            }

            @Override
            public void onFailure(Call<LeaveSummaryListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void storeLeaveBalances(LeaveSummaryListResponse response) {

        try {

            // Copies REMAIN for the five known codes into their fields; for example, an entry with
            // LEAVETYPE "CL" and REMAIN "3" sets casualRemain to "3". Other codes are ignored, and
            // a later entry with the same code overwrites an earlier one. A null LEAVETYPE throws
            // inside the loop, the catch below handles it, and the entries after it are skipped.
            for (int i = 0; i < response.getLeaveSummery().size(); i++) {
                if (response.getLeaveSummery().get(i).getLEAVETYPE().equals("AL")) {
                    annualRemain = response.getLeaveSummery().get(i).getREMAIN();
                }

                if (response.getLeaveSummery().get(i).getLEAVETYPE().equals("BDL")) {
                    bloodDonationRemain = response.getLeaveSummery().get(i).getREMAIN();
                }

                if (response.getLeaveSummery().get(i).getLEAVETYPE().equals("CL")) {
                    casualRemain = response.getLeaveSummery().get(i).getREMAIN();
                }

                if (response.getLeaveSummery().get(i).getLEAVETYPE().equals("DL")) {
                    deathRemain = response.getLeaveSummery().get(i).getREMAIN();
                }

                if (response.getLeaveSummery().get(i).getLEAVETYPE().equals("ML")) {
                    medicalRemain = response.getLeaveSummery().get(i).getREMAIN();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("hello", "===" + annualRemain + "---" + bloodDonationRemain + "---" + casualRemain + "---" + otherRemain1 + "---" + deathRemain + "---" + medicalRemain + "---" + otherRemain2 + "---" + otherRemain3 + "---" + otherRemain4);
    }

    private void loadLeaveTypes() {
        Retrofit retrofit = ApiClientFactory.createApiClient(LeaveRequestActivity.this);
        LeaveTypeApi service = retrofit.create(LeaveTypeApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        Call<LeaveTypeListResponse> call = service.list(searchCriteria);
        showProgress();
        call.enqueue(new Callback<LeaveTypeListResponse>() {
            @Override
            public void onResponse(Call<LeaveTypeListResponse> call, Response<LeaveTypeListResponse> response) {
                hideProgress();
                // On 401 the token is refreshed and a message is shown, but the leave types are
                // not requested again; the user must refresh.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else {
                    // A failing response without a body has its error body parsed as the same JSON
                    // type, so its contents go through handleLeaveTypes just like a normal
                    // response.
                    if (response.isSuccessful() || response.body() != null) {
                        handleLeaveTypes(response.body());
                    } else {
                        try {
                            String errorResponse = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            LeaveTypeListResponse leaveTypeListResponse = mapper.readValue(errorResponse, LeaveTypeListResponse.class);
                            handleLeaveTypes(leaveTypeListResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LeaveTypeListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * After checkResponse, the response must contain data and a content list, or a
     * ResponseException naming the missing part is thrown. Any exception's message is shown in an
     * error dialog. On success the list replaces leaveTypes and the spinner is rebuilt.
     */
    private void handleLeaveTypes(LeaveTypeListResponse response) {
        try {
            checkResponse(response);
            LeaveTypeListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<LeaveTypeDTO> listResponse = data.getContent();
            if (listResponse == null) {
                throw new ResponseException("Leave Type List");
            }
            leaveTypes = listResponse;
            populateLeaveTypeSpinner();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void attemptSubmit() {
        boolean valid = validateInput();
        if (valid) {
            submitLeaveRequest();
        }
    }

    private void submitLeaveRequest() {
        Retrofit retrofit = ApiClientFactory.createApiClient(LeaveRequestActivity.this);
        UserLeaveApi service = retrofit.create(UserLeaveApi.class);
        UserLeaveDTO dto = new UserLeaveDTO();
        // The spinner position indexes leaveTypes directly; validation has already ruled out the
        // placeholder at 0.
        dto.setLeaveType(leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()));
        dto.setFromDate(DateUtils.formatDate(startDate));
        dto.setToDate(DateUtils.formatDate(endDate));
        // The comment is sent as typed and may be empty, since validation does not check it.
        dto.setNote(commentInput.getText().toString());
        Call<BaseAddResponse> call = service.addUserLeave(dto);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                // The same 401 handling as for leave types applies, and the request is not sent
                // again after the token refresh.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else {
                    if (response.isSuccessful() || response.body() != null) {
                        handleSubmitResponse(response.body());
                    } else {
                        try {
                            String errorResponse = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse baseAddResponse = mapper.readValue(errorResponse, BaseAddResponse.class);
                            handleSubmitResponse(baseAddResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Success requires response data with a non-null id; anything else ends in the error dialog
     * with the exception message.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            if (data.getId() == null) {
                throw new ResponseException("Id");
            }
            showResourceConfirmDialog(R.string.dialog_title_success, R.string.leave_add_successful);
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void showDatePicker(int id, Calendar date) {
        // The listener uses the icon id captured here to decide which date to update. On the first
        // pick it creates a calendar at the current moment and then overwrites only year, month
        // and day, so the time of day stays from that moment.
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (id == startDateIcon.getId()) {
                    if (startDate == null) {
                        startDate = Calendar.getInstance();
                    }
                    startDate.set(Calendar.YEAR, year);
                    startDate.set(Calendar.MONTH, month);
                    startDate.set(Calendar.DAY_OF_MONTH, day);
                    showStartDate();
                } else if (id == endDateIcon.getId()) {
                    if (endDate == null) {
                        endDate = Calendar.getInstance();
                    }
                    endDate.set(Calendar.YEAR, year);
                    endDate.set(Calendar.MONTH, month);
                    endDate.set(Calendar.DAY_OF_MONTH, day);
                    showEndDate();
                }
            }
        };
        // The picker opens on today when no date has been chosen, and otherwise on the stored
        // date's year, month and day.
        Calendar initialDate = null;
        if (date == null) {
            initialDate = Calendar.getInstance();
        } else {
            initialDate = (Calendar) date.clone();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onStartDateClick(View v) {
        openDatePicker(startDateIcon.getId());
    }

    private void onEndDateClick(View v) {
        openDatePicker(endDateIcon.getId());
    }

    private void onSubmitClick(View v) {
        attemptSubmit();
    }

    private boolean validateInput() {
        // Position 0 is the "please select" placeholder, so it counts as no choice.
        if (leaveTypeSpinner == null || leaveTypeSpinner.getSelectedItemPosition() == 0) {
            showToastResource(R.string.leave_validation_type);
            return false;
        }
        if (startDate == null) {
            showToastResource(R.string.leave_validation_start_date);
            return false;
        }
        if (endDate == null) {
            showToastResource(R.string.leave_validation_end_date);
            return false;
        }

        // The balance check matches the selected type's display name exactly, so a type whose name
        // differs from these five texts skips it. Only null, "0" or an empty string counts as no
        // balance.
        if (leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()).getName().equals("Annual Leave")) {

            if (annualRemain == null || annualRemain.equals("0") || annualRemain.equals("")) {
                showToast("You Dont Have Any AL");
                return false;
            }
        }

        if (leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()).getName().equals("Blood Donation Leave")) {

            if (bloodDonationRemain == null || bloodDonationRemain.equals("0") || bloodDonationRemain.equals("")) {
                showToast("You Dont Have Any BDL");
                return false;
            }
        }

        if (leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()).getName().equals("Casual Leave")) {

            if (casualRemain == null || casualRemain.equals("0") || casualRemain.equals("")) {
                showToast("You Dont Have Any Casual");
                return false;
            }
        }

        if (leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()).getName().equals("Leave for Death")) {

            if (deathRemain == null || deathRemain.equals("0") || deathRemain.equals("")) {
                showToast("your dont have any death Leave");
                return false;
            }
        }

        if (leaveTypes.get(leaveTypeSpinner.getSelectedItemPosition()).getName().equals("Medical Leave")) {

            if (medicalRemain == null || medicalRemain.equals("0") || medicalRemain.equals("")) {
                showToast("your dont have any medical Leave");
                return false;
            }
        }


        // Compares year first, then day of year, so time of day is ignored and a one-day leave
        // passes. For example, in the same year a start on day 40 and an end on day 35 is
        // rejected, and any end year before the start year is rejected.
        if (endDate.get(Calendar.YEAR) < startDate.get(Calendar.YEAR) || (endDate.get(Calendar.YEAR) == startDate.get(Calendar.YEAR) && endDate.get(Calendar.DAY_OF_YEAR) < startDate.get(Calendar.DAY_OF_YEAR))) {
            showToastResource(R.string.leave_validation_start_end_date);
            return false;
        }

        return true;
    }

    private void showStartDate() {
        // Until a date is chosen the label keeps its layout text.
        if (startDate != null) {
            startDateText.setText(String.format("%s", DateUtils.formatFullDate(startDate)));
        }
    }

    private void showEndDate() {
        if (endDate != null) {
            endDateText.setText(String.format("%s", DateUtils.formatFullDate(endDate)));
        }
    }

    private void populateLeaveTypeSpinner() {
        if (leaveTypes == null) {
            leaveTypes = new ArrayList<>();
        }
        // Puts a null at the front of the list itself; it is shown as the "please select" text and
        // keeps spinner positions equal to list indexes.
        leaveTypes.add(0, null);
        List<String> spinnerContent = new ArrayList<>();
        for (LeaveTypeDTO type : leaveTypes) {
            String content = type != null ? type.getName() : getResources().getString(R.string.common_please_select);
            spinnerContent.add(content);
        }
        // Uses the platform's standard spinner item and dropdown layouts for the type names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerContent);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leaveTypeSpinner.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
