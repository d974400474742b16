package com.dalveno.generic.ui.delivery;

import android.content.Intent;

import com.dalveno.generic.api.CustomerDeliveryApi;
import com.dalveno.generic.api.DistributorDeliveryApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Distributor (IS_PRIMARY) or customer delivery challans: distributorDelivery/list or
 * customerDelivery/list. From the pending menu only the challans not yet received are listed.
 * A row opens DeliveryDetailsActivity.
 */
public class DeliveryListActivity extends ListSearchActivity {

    private static final int DELIVERY_DETAILS_REQUEST = 1007;

    private boolean isPrimary;
    private String type;

    private List<? extends DeliveryChallanDTO> items;
    private DeliveryListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_delivery_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        isPrimary = getIntent().getBooleanExtra("IS_PRIMARY", true);
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchDeliveries();
    }

    @Override
    protected void onListLoad() {
        adapter = new DeliveryListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (adapter != null) adapter.getFilter().filter(text);
    }

    @Override
    protected void onItemSelected(int index) {
        Intent intent = new Intent(this, DeliveryDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("DELIVERY_DETAILS_KEY", adapter.getItem(index));
        startActivityForResult(intent, DELIVERY_DETAILS_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the details screen sets no result after a receive or a cancel: reload on every return
        if (requestCode == DELIVERY_DETAILS_REQUEST) onRefresh();
    }

    private void fetchDeliveries() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // pending: the challans not yet received (approved) or canceled
        if (DataUtils.isSameText(type, "DELIVERY_LIST_FROM_PENDING_MENU")) {
            criteria.setApproveFilter(ApproveStatus.PENDING.getName());
        }
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        showProgress();
        if (isPrimary) {
            client.create(DistributorDeliveryApi.class).listDistributorDeliveries(auth, criteria)
                    .enqueue(new ListCallback<DistributorDeliveryListResponse>(DistributorDeliveryListResponse.class) {
                        @Override
                        List<? extends DeliveryChallanDTO> contentOf(DistributorDeliveryListResponse response) {
                            return response.getData() == null ? null : response.getData().getContent();
                        }
                    });
        } else {
            client.create(CustomerDeliveryApi.class).list(auth, criteria)
                    .enqueue(new ListCallback<CustomerDeliveryListResponse>(CustomerDeliveryListResponse.class) {
                        @Override
                        List<? extends DeliveryChallanDTO> contentOf(CustomerDeliveryListResponse response) {
                            return response.getData() == null ? null : response.getData().getContent();
                        }
                    });
        }
    }

    /** Both lists are handled alike: a response's content replaces the rows. */
    private abstract class ListCallback<T extends BaseResponse> implements Callback<T> {
        private final Class<T> type;

        ListCallback(Class<T> type) {
            this.type = type;
        }

        abstract List<? extends DeliveryChallanDTO> contentOf(T response);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            hideProgress();
            try {
                if (response.code() == 401) {
                    TokenRefresher.refreshToken(context);
                    showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    return;
                }
                T body = response.isSuccessful() || response.body() != null ? response.body()
                        : new ObjectMapper().readValue(response.errorBody().string(), type);
                checkResponse(body);
                List<? extends DeliveryChallanDTO> content = contentOf(body);
                if (content == null) throw new ResponseException("Delivery List");
                if (content.isEmpty()) showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
                items = content;
                loadData();
            } catch (Exception e) {
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
        }
    }
}
