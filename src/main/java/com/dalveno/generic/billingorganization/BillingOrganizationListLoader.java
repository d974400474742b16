/*
 * Loads the active billing organizations for the user stored in the session and hands the list to
 * a ResultListener. fetch builds a search criteria with that user id and active=true, enqueues the
 * call through a client from ApiClientFactory, and shows a progress dialog until an answer or a
 * failure arrives. The callback turns a 401 into a token refresh plus a notice. It turns any other
 * answer into a response object and passes it to handleResponse, which checks it and reports the
 * content list. Errors end in an error message, and the listener is not called.
 */
package com.dalveno.generic.billingorganization;

import android.content.Context;

import com.dalveno.generic.api.BillingOrganizationApi;
import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BillingOrganizationListForUserResponse;
import com.dalveno.generic.response.BillingOrganizationListForUserResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.UserSession;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BillingOrganizationListLoader extends BaseRequestHandler {

    /**
     * Hash of the fully qualified class name, sent with each payload from this loader so a
     * listener can tell its results apart from those of other loaders.
     */
    public static Integer TAG = BillingOrganizationListLoader.class.getName().hashCode();

    public BillingOrganizationListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Reports the content list only when checkResponse passes and neither data nor content is
     * null; an empty list is still reported. Any exception, including the ResponseException thrown
     * for a missing part, is shown as an error message with its text.
     */
    private void handleResponse(BillingOrganizationListForUserResponse response) {
        try {
            checkResponse(response);
            BillingOrganizationListForUserResponseData data = response.getData();
            if(data == null) throw new ResponseException("Data");
            List<BillingOrganizationDTO> content = data.getContent();
            if(content == null) throw new ResponseException("List");
            if(listener != null) {
                listener.onResult(new ResultPayload(content, TAG));
            }
        } catch (Exception ex) {
            showErrorMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetch() {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // prepare search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The user id from the session goes into the criteria together with active=true.
        Long userId = UserSession.getUserId(context);
        searchCriteria.setUserId(userId);
        searchCriteria.setActive(true);

        // invoke service
        final Call<BillingOrganizationListForUserResponse> call = retrofit.create(BillingOrganizationApi.class).listForUser(searchCriteria);
        // enqueue call
        showProgressDialog();
        call.enqueue(new Callback<BillingOrganizationListForUserResponse>() {
            @Override
            public void onResponse(Call<BillingOrganizationListForUserResponse> call, Response<BillingOrganizationListForUserResponse> response) {
                hideProgressDialog();
                BillingOrganizationListForUserResponse body = null;

                try {
                    // On a 401 the token is refreshed and the user is told so; this request is not
                    // retried and no response is handled.
                    if(response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if(response.isSuccessful()) {
                        body = response.body();
                    } else {
                        // When isSuccessful() is false and body() is null, the string from errorBody().string() is parsed
                        // with Jackson into the same response type. handleResponse then checks it
                        // like any other body.
                        if(response.body() != null) {
                            body = response.body();
                        } else {
                            String errorString = response.errorBody().string();
                            ObjectMapper objectMapper = new ObjectMapper();
                            body = objectMapper.readValue(errorString, BillingOrganizationListForUserResponse.class);
                        }
                    }
                    handleResponse(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMessage(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BillingOrganizationListForUserResponse> call,final Throwable throwable) {
                // A network or transport failure only hides the dialog and shows the throwable's
                // message; the listener gets nothing.
                hideProgressDialog();
                showErrorMessage(R.string.dialog_title_error, throwable.getMessage());
            }
        });

    }
}
