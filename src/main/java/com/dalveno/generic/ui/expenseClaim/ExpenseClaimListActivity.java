/*
 * Lists expense claims dated from the start of the current month through today, either the
 * signed-in user's own or those of everyone else, and opens the details screen for a tapped claim.
 * onInitVars picks the mode from the TYPE extra, and preInit stores the user id. onRefresh runs
 * loadClaims, whose response handler stores the list in claims and rebuilds the adapter through
 * onListLoad. Search text filters the current adapter. The add button opens the add screen and is
 * shown only in own-claims mode, through setVisibleIfPermittedAnd.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.api.ExpenseClaimApi;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import com.dalveno.generic.response.ExpenseClaimListResponseData;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@Deprecated
public class ExpenseClaimListActivity extends ListSearchActivity {

    /**
     * Used as the userId filter in own-claims mode and as the notUserId filter otherwise.
     */
    private Long userId;
    /**
     * Defaults to the user's own claims. Only a TYPE of "FIELD_FORCE_PENDING_EXPENSE_CLAIM" switches to
     * other users' claims.
     */
    private boolean isMyClaims = true;
    private FloatingActionButton addButton;
    private ExpenseClaimAdapter adapter;
    /**
     * Replaced as a whole on each successful load and handed to a new adapter.
     */
    private List<ExpenseClaimDTO> claims;

    /**
     * Launches the add screen with TYPE "EXPENSE_CLAIM_ADD" under request code 1002.
     */
    private void openAddScreen() {
        Intent intent = new Intent(this, ExpenseClaimAddActivity.class);
        intent.putExtra("TYPE","EXPENSE_CLAIM_ADD");
        startActivityForResult(intent, 1002);
    }

    /**
     * Requires data and a non-null content list. An empty list still replaces claims and rebuilds
     * the adapter, so old rows disappear, and it also shows a no-data dialog. Any exception,
     * including from checkResponse, becomes an error dialog and leaves the current list unchanged.
     */
    private void handleListResponse(ExpenseClaimListResponse response) {
        try {
            checkResponse(response);
            ExpenseClaimListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<ExpenseClaimDTO> detailsDTOList = data.getContent();
            if (detailsDTOList == null) throw new ResponseException("List");
            //Success case
            if (detailsDTOList.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            claims = detailsDTOList;
            onListLoad();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onAddClicked(final View v){
        openAddScreen();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_expense_claim_list);
    }

    /**
     * The details screen gets TYPE "EXPENSE_CLAIM_DETAILS" for the user's own claims and
     * "EXPENSE_CLAIM_APPROVE" for others', under request code 1003.
     */
    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(this, ExpenseClaimDetailsActivity.class);
        intent.putExtra("EXPENSE_CLAIM_KEY", adapter.getItem(position));
        String type;
        if(isMyClaims){
            type = "EXPENSE_CLAIM_DETAILS";
        }else {
            type = "EXPENSE_CLAIM_APPROVE";
        }
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onSearchTextChanged(String filterText) {
        // Before the first load finishes there is no adapter, so typing is ignored.
        if(adapter != null) adapter.getFilter().filter(filterText);
    }

    @Override
    protected void onListLoad() {
        // A new adapter is built over claims on every load rather than updating the old one.
        adapter = new ExpenseClaimAdapter(this, claims);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // A missing TYPE, or any value other than the two checked, keeps the current value of
            // isMyClaims.
            String type = args.getString("TYPE");
            if(DataUtils.isSameText(type, "FIELD_FORCE_PENDING_EXPENSE_CLAIM")){
                isMyClaims = false;
            }else if(DataUtils.isSameText(type, "MY_EXPENSE_CLAIM")){
                isMyClaims = true;
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addButton.setOnClickListener(v -> onAddClicked(v));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadClaims();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // userId must be set here, before onRefresh, because loadClaims filters on it.
        userId = UserSession.getUserId(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        addButton = findViewById(R.id.fab_add);
    }

    /**
     * Builds search criteria for the current mode and a month-to-date range. On the 17th of a
     * month, fromDate is that month's 1st and toDate is the 17th, both in ISO format.
     */
    private void loadClaims() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        ExpenseClaimApi api = apiClient.create(ExpenseClaimApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The same userId serves both modes: as an include filter for own claims and as an exclude
        // filter for everyone else's.
        if(isMyClaims){
            searchCriteria.setUserId(userId);
        }else{
            searchCriteria.setNotUserId(userId);
        }
        Calendar today = Calendar.getInstance();
        Calendar startOfTheMonth = DateUtils.startOfMonth(today);
        searchCriteria.setFromDate(DateUtils.formatIsoDate(startOfTheMonth));
        searchCriteria.setToDate(DateUtils.formatIsoDate(today));
        Call<ExpenseClaimListResponse> call = api.listExpenseClaims(searchCriteria);
        showProgress();
        call.enqueue(new Callback<ExpenseClaimListResponse>() {
            @Override
            public void onResponse(Call<ExpenseClaimListResponse> call, Response<ExpenseClaimListResponse> response) {
                hideProgress();
                // On 401 the token is refreshed and the user is told; the list is not re-requested
                // until the next refresh.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                    }
                } else {
                    // If isSuccessful() is false and body() is null, the text from errorBody() is parsed as a list
                    // response so that checkResponse can show the server's error. A parse failure
                    // is printed and shown to the user.
                    if(response.isSuccessful() || response.body() != null){
                        handleListResponse(response.body());
                    }else {
                        try {
                            String json = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            ExpenseClaimListResponse resp = mapper.readValue(json, ExpenseClaimListResponse.class);
                            handleListResponse(resp);
                        }catch (Exception ex){
                            ex.printStackTrace();
                            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ExpenseClaimListResponse> call, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        //Add Button
        setVisibleIfPermittedAnd(addButton, AppPermission.ADD_EXPENSE_CLAIM, isMyClaims);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
