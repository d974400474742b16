/*
 * Lists the current year's leaves, either the signed-in user's own or everyone else's, depending
 * on the "TYPE" extra read in preInit. onRefresh calls fetchLeaves, which sends search criteria
 * holding the user id (included or excluded), the year and the approve filter. On reply,
 * handleLeaveList stores the results in leaves and rebuilds the adapter through onListLoad.
 * Tapping an item opens LeaveDetailsActivity, and a "REFRESH" command returned from it reloads the
 * list. A status passed to onFilterResult is kept in approveFilter and used by later fetches.
 */
package com.dalveno.generic.ui.leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalveno.generic.api.UserLeaveApi;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.UserLeaveListResponse;
import com.dalveno.generic.response.UserLeaveListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LeaveListActivity extends ListFilterActivity {

    /**
     * Stays null until the first successful fetch, so loadData may build the first adapter with
     * null.
     */
    private List<UserLeaveDTO> leaves;
    private LeaveListAdapter adapter;
    /**
     * Defaults to true, so a missing or unrecognised TYPE shows the user's own leaves.
     */
    private boolean myLeavesOnly = true;

    private FloatingActionButton addButton;

    /**
     * Null means no status was picked; fetchLeaves then sends "PENDING".
     */
    private String approveFilter;

    private void onAddClicked(View v) {
        openRequestScreen();
    }

    private void openRequestScreen() {
        Intent intent = new Intent(this, LeaveRequestActivity.class);
        // onActivityResult below only acts on request code 101, so returning from this form does
        // not reload the list.
        startActivityForResult(intent, 1007);
    }

    private void handleLeaveList(UserLeaveListResponse response) {
        try {
            checkResponse(response);
            UserLeaveListResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            List<UserLeaveDTO> results = responseData.getContent();
            if (results == null) throw new ResponseException("No Data");
            // An empty result still replaces the old list after the notice, which clears the
            // display.
            if (results.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.leaves = results;
            onListLoad();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void fetchLeaves() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        final SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // The same user id either selects the user's own leaves or is excluded to show everyone
        // else's.
        if (myLeavesOnly) {
            dto.setUserId(UserSession.getUserId(this));
        } else {
            dto.setNotUserId(UserSession.getUserId(this));
        }
        // The year comes from the device calendar, so only the current calendar year is requested.
        dto.setYear(Calendar.getInstance().get(Calendar.YEAR));

        String approveFilter = this.approveFilter;
        if (approveFilter == null) {
            approveFilter = "PENDING";
        }
        dto.setApproveFilter(approveFilter);
        Call<UserLeaveListResponse> apiCall = apiClient.create(UserLeaveApi.class).listUserLeaves(dto);
        showProgress();
        apiCall.enqueue(new Callback<UserLeaveListResponse>() {
            @Override
            public void onResponse(Call<UserLeaveListResponse> apiCall, Response<UserLeaveListResponse> response) {
                hideProgress();
                try {
                    // Same 401 handling as the details screen: refresh the token and show a
                    // dialog, with no retry.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleLeaveList(response.body());
                    } else {
                        String errorBody = response.errorBody().string();
                        handleLeaveList(new ObjectMapper().readValue(errorBody, UserLeaveListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserLeaveListResponse> apiCall, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_leave_list);
    }

    @Override
    protected void onItemSelected(int index) {
        Intent intent = new Intent(this, LeaveDetailsActivity.class);
        // The item is passed as a Serializable extra under the key LeaveDetailsActivity reads.
        intent.putExtra("USER_LEAVE_DETAILS", adapter.getItem(index));
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onSearchTextChanged(String searchText) {
        // The adapter is null before the first list load, so search text typed earlier is ignored.
        if (adapter != null) {
            adapter.getFilter().filter(searchText);
        }
    }

    @Override
    protected void onListLoad() {
        adapter = new LeaveListAdapter(this, leaves);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFilter() {
        Intent intent = new Intent(this, LeaveListFilterActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onFilterResult(Bundle bundle) {
        if (bundle != null) {
            // If the key is missing the filter resets to null, which fetchLeaves sends as
            // "PENDING".
            this.approveFilter = bundle.getString("FILTER_APPROVE_STATUS", null);
            onRefresh();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addButton.setOnClickListener(this::onAddClicked);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchLeaves();
    }

    @Override
    protected void preInit() {
        super.preInit();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("TYPE");
            // Any other TYPE value keeps the current myLeavesOnly.
            if (DataUtils.isSameText("MY_LEAVE_LIST", type)) {
                myLeavesOnly = true;
            } else if (DataUtils.isSameText("FIELD_FORCE_LEAVE_LIST", type)) {
                myLeavesOnly = false;
            }
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    protected void loadData() {
        super.loadData();
        onListLoad();
    }


    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The add button appears only on the user's own list, and only with REQUEST_LEAVE.
        setVisibleIfPermittedAnd(addButton, AppPermission.REQUEST_LEAVE, myLeavesOnly);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the details screen carrying COMMAND "REFRESH" triggers a
        // reload.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String command = bundle.getString("COMMAND");
                    if (DataUtils.isSameText(command, "REFRESH")) {
                        fetchLeaves();
                    }
                }
            }
        }
    }
}
