package com.dalveno.generic.ui.bankAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalveno.generic.api.DistributorBankAccountApi;
import com.dalveno.generic.api.OrganizationBankAccountApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.DistributorBankAccountListResponse;
import com.dalveno.generic.response.DistributorBankAccountListResponseData;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;
import com.dalveno.generic.response.OrganizationBankAccountListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Picks the bank account a payment is paid into, for the payment add and edit screens (request 105). A distributor
 * payment (IS_PRIMARY) goes to one of the organization's accounts (of the product line, when one is given), a
 * customer payment to one of the distributor's. The chosen account is returned under BANK_ACCOUNT_DETAILS_KEY, as
 * the payment screens cast it: OrganizationBankAccountDTO or DistributorBankAccountDTO.
 */
public class BankAccountListActivity extends ToolbarActivity {

    private ListView listView;

    private boolean primary;
    private DistributorDTO distributor;
    private ProductLineDTO productLine;

    private List<? extends BankAccountDTO> bankAccounts;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bank_account_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            primary = bundle.getBoolean("IS_PRIMARY", false);
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            productLine = (ProductLineDTO) bundle.getSerializable("PRODUCT_LINE_KEY");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener((parent, view, position, id) -> onBankAccountSelected(position));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (primary) {
            loadOrganizationBankAccounts();
        } else {
            loadDistributorBankAccounts();
        }
    }

    private void onBankAccountSelected(int position) {
        Intent intent = new Intent();
        intent.putExtra("BANK_ACCOUNT_DETAILS_KEY", bankAccounts.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showBankAccounts(List<? extends BankAccountDTO> list) throws ResponseException {
        if (list == null) throw new ResponseException("Bank Account List");
        if (list.isEmpty()) {
            showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
        }
        bankAccounts = list;
        List<String> rows = new ArrayList<>();
        for (BankAccountDTO account : list) {
            rows.add(String.format(getResources().getString(R.string.bank_account_row_tv), account.getBankName(),
                    account.getBranchName() != null ? account.getBranchName() : "", account.getAccountNo()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void onOrganizationBankAccounts(OrganizationBankAccountListResponse response) {
        try {
            checkResponse(response);
            OrganizationBankAccountListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            showBankAccounts(data.getContent());
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void onDistributorBankAccounts(DistributorBankAccountListResponse response) {
        try {
            checkResponse(response);
            DistributorBankAccountListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            showBankAccounts(data.getContent());
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void loadOrganizationBankAccounts() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (productLine != null) {
            criteria.setProductLineId(productLine.getId());
        }
        Call<OrganizationBankAccountListResponse> call = retrofit.create(OrganizationBankAccountApi.class)
                .list(AuthHeaderProvider.getAuthHeader(this), criteria);
        showProgress();
        call.enqueue(new Callback<OrganizationBankAccountListResponse>() {
            @Override
            public void onResponse(Call<OrganizationBankAccountListResponse> call,
                                   Response<OrganizationBankAccountListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        onOrganizationBankAccounts(response.body());
                    } else {
                        String json = response.errorBody().string();
                        onOrganizationBankAccounts(new ObjectMapper().readValue(json, OrganizationBankAccountListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrganizationBankAccountListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void loadDistributorBankAccounts() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (distributor != null) {
            criteria.setDistributorId(distributor.getId());
        }
        Call<DistributorBankAccountListResponse> call = retrofit.create(DistributorBankAccountApi.class)
                .listDistributorBankAccounts(AuthHeaderProvider.getAuthHeader(this), criteria);
        showProgress();
        call.enqueue(new Callback<DistributorBankAccountListResponse>() {
            @Override
            public void onResponse(Call<DistributorBankAccountListResponse> call,
                                   Response<DistributorBankAccountListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        onDistributorBankAccounts(response.body());
                    } else {
                        String json = response.errorBody().string();
                        onDistributorBankAccounts(new ObjectMapper().readValue(json, DistributorBankAccountListResponse.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DistributorBankAccountListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }
}
