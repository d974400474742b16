/*
 * Sends a customer return's approve-or-reject decision to the server and reports the outcome with
 * dialogs, not through the listener. approveReturn stores the decision in a field, shows a
 * progress dialog and enqueues the call. The callback hides the dialog and routes the reply by
 * status: a 401 triggers a token refresh and a notice, replies with a body and parsed error bodies
 * both go through handleApproveResponse, and transport failures show their message.
 * handleApproveResponse reads the stored decision to word the success text, so the field is set
 * before the request starts.
 */
package com.dalveno.generic.returns.approval;

import android.content.Context;

import com.dalveno.generic.api.CustomerReturnApi;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerReturnApprove extends BaseRequestHandler {
    static {
        CustomerReturnApprove.class.getName().hashCode();
    }

    /**
     * Decision from the latest approveReturn call, read later only to choose the approved or
     * rejected wording.
     */
    private Boolean approved;

    public CustomerReturnApprove(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null return is ignored with no request and no dialog. The flag is not passed to the
     * request; only the DTO is sent, and the flag is kept for the message.
     */
    public void approveReturn(CustomerReturnDTO customerReturn, Boolean approved) {
        if (customerReturn == null) return;
        this.approved = approved;
        CustomerReturnApi api =
                ApiClientFactory.createApiClient(context).create(CustomerReturnApi.class);
        Call<BaseApproveResponse> call = api.approve(customerReturn);
        showProgressDialog();
        call.enqueue(
                new Callback<BaseApproveResponse>() {
                    @Override
                    public void onResponse(
                            Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
                        hideProgressDialog();
                        // Unauthorized: refresh the token and tell the user
                        if (response.code() == 401) {
                            try {
                                // The request is not retried after the refresh; the dialog only
                                // reports that the token was updated. A refresh that throws shows
                                // the exception message instead.
                                TokenRefresher.refreshToken(context);
                                showErrorDialog(
                                        R.string.dialog_title_error,
                                        R.string.common_refresh_token_updated);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showErrorMessage(R.string.dialog_title_error, ex.getMessage());
                            }

                        } else if (response.isSuccessful() || response.body() != null) {
                            // Retrofit leaves body() null for non-2xx replies, so this branch
                            // takes 2xx replies; a 2xx with an empty body reaches
                            // handleApproveResponse with null.
                            handleApproveResponse(response.body());
                        } else {
                            // The error body is parsed as the same response type
                            try {
                                // Any failure while reading or parsing the error body is shown
                                // to the user as an error message.
                                String errorBody = response.errorBody().string();
                                // The error body is read as a BaseApproveResponse, so a
                                // server-side refusal reaches the same data and success checks as
                                // a normal reply.
                                ObjectMapper objectMapper = new ObjectMapper();
                                BaseApproveResponse baseApproveResponse =
                                        objectMapper.readValue(errorBody, BaseApproveResponse.class);
                                handleApproveResponse(baseApproveResponse);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showErrorMessage(R.string.dialog_title_error, ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApproveResponse> call, Throwable t) {
                        hideProgressDialog();
                        showErrorMessage(R.string.dialog_title_error, t.getMessage());
                    }
                });
    }

    /**
     * Checks run in order: checkResponse, non-null data, then the success flag; the first failing
     * step throws, and its message is shown in an error dialog instead of finishing the screen.
     */
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            Boolean isSuccess = data.getSuccess();

            // A null success flag fails on unboxing with a NullPointerException, caught below like
            // the explicit "Success:false" case.
            if (!isSuccess) throw new ResponseException("Success:false");

            // Status text starts as rejected and switches to approved only when DataUtils.isTrue
            // accepts the stored flag; approveReturn(dto, true) puts the approved text into
            // return_approve_success_tv.
            String status = context.getResources()
                    .getString(R.string.common_status_rejected);
            if (DataUtils.isTrue(approved)) {
                status = context.getResources()
                        .getString(R.string.common_status_approved);
            }
            // Shows the success title and finishes the screen.
            showMessageAndFinish(
                    R.string.dialog_title_success,
                    UiHelper.formatResourceWithValue(
                            context, R.string.return_approve_success_tv, status));
        } catch (Exception ex) {
            showErrorMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }
}
