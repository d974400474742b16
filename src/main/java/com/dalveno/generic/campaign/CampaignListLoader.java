/*
 * Loads the list of active product campaigns and passes it to a ResultListener. fetch sends a
 * search criteria holding only active=true through the default API client from ApiClientFactory,
 * with a progress dialog shown until the call ends. The callback refreshes the token on a 401.
 * Otherwise it resolves a response object, from the error body if needed, and gives it to
 * handleResponse. An empty list is shown as a no-data dialog instead of being reported.
 */
package com.dalveno.generic.campaign;

import android.content.Context;

import com.dalveno.generic.api.ProductCampaignApi;
import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.CampaignListResponse;
import com.dalveno.generic.response.CampaignListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CampaignListLoader extends BaseRequestHandler {

    /**
     * Hash of the class name, carried by each payload this loader sends so a shared listener can
     * tell where it came from.
     */
    public static Integer TAG = CampaignListLoader.class.getName().hashCode();

    public CampaignListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Three outcomes: a missing data or content part throws and ends as an error message; zero
     * campaigns shows a no-data dialog under the success title and skips the listener; one or more
     * campaigns are reported to the listener.
     */
    private void handleResponse(CampaignListResponse response) {
        try {
            checkResponse(response);
            List<ProductCampaignDTO> content = null;
            CampaignListResponseData data = response.getData();
            if(data == null) throw new ResponseException("Data");
            content = data.getContent();
            if (content == null) {
                throw new ResponseException("Campaign List");
            }
            if(content.size() == 0) {
                // show no data exist
                showErrorDialog(R.string.dialog_title_success, R.string.common_no_data);
            } else {
                if(listener != null) {
                    listener.onResult(new ResultPayload(content, TAG));
                }
            }
        } catch (Exception ex) {
            showErrorMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetch() {
        // create client
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(context);
        // prepare search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The criteria carry only active=true; no user id is set here, unlike the billing
        // organization loader.
        searchCriteria.setActive(true);

        // invoke service
        final Call<CampaignListResponse> call = retrofit.create(ProductCampaignApi.class).listProductCampaigns(searchCriteria);
        // enqueue call
        showProgressDialog();
        call.enqueue(new Callback<CampaignListResponse>() {
            @Override
            public void onResponse(Call<CampaignListResponse> call, Response<CampaignListResponse> response) {
                hideProgressDialog();
                CampaignListResponse body = null;

                try {
                    // A 401 triggers a token refresh and a notice; the request is not retried and
                    // handleResponse is not called.
                    if(response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if(response.isSuccessful()) {
                        body = response.body();
                    } else {
                        // When isSuccessful() is false and body() is null, the errorBody().string() string is parsed with
                        // Jackson into CampaignListResponse before the usual checks.
                        if(response.body() != null) {
                            body = response.body();
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper objectMapper = new ObjectMapper();
                            body = objectMapper.readValue(errorString, CampaignListResponse.class);
                        }
                    }
                    handleResponse(body);
                } catch (Exception e) {
                    // Exceptions, including a failed parse, are printed and shown as an error
                    // message. The listener is not called.
                    e.printStackTrace();
                    showErrorMessage(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CampaignListResponse> call,final Throwable throwable) {
                // On a network or transport failure the dialog is hidden and the throwable's
                // message is shown; the listener is not called.
                hideProgressDialog();
                showErrorMessage(R.string.dialog_title_error, throwable.getMessage());
            }
        });

    }
}
