/*
 * Submits a primary order through PrimaryOrderApi.reOrderPrimaryOrder and tells the user whether
 * it was accepted. submit shows a progress dialog and enqueues the call; the callback hides the
 * dialog, refreshes the token on a 401, and otherwise passes the body or the parsed error body to
 * handleSubmitResponse. Success means the reply holds data with a non-null id, and it is reported
 * only through a success dialog, since no code in this class calls the listener given to the
 * constructor.
 */
package com.dalveno.generic.i.primaryorder;

import android.content.Context;

import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderSubmitTask extends BaseRequestHandler {
  static {
    PrimaryOrderSubmitTask.class.getName().hashCode();
  }

  public PrimaryOrderSubmitTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Returns right after enqueueing; the outcome is shown later as a dialog from the callback.
   */
  public void submit(PrimaryOrderDTO primaryOrder) {
    Retrofit apiClient = ApiClientFactory.createDefaultApiClient(context);
    PrimaryOrderApi apiService = apiClient.create(PrimaryOrderApi.class);
    Call<BaseAddResponse> caller = apiService.reOrderPrimaryOrder(primaryOrder);
    showProgressDialog();
    caller.enqueue(
        new Callback<BaseAddResponse>() {
          @Override
          public void onResponse(
              Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
            hideProgressDialog();
            try {
              // A 401 skips the submit result entirely: the token is refreshed and the user sees a
              // dialog, but the order is not sent again here.
              if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                handleSubmitResponse(response.body());
              } else {
                // Other statuses are parsed from the error body as BaseAddResponse, so a server
                // error reply meets the same checks and its failure is shown through
                // handleSubmitResponse.
                String errorBody = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                BaseAddResponse errorResponse = objectMapper.readValue(errorBody, BaseAddResponse.class);
                handleSubmitResponse(errorResponse);
              }
            } catch (Exception e) {
              // A parse failure ends here with a stack trace and an error dialog.
              e.printStackTrace();
              showErrorMessage(R.string.dialog_title_error, e.getMessage());
            }
          }

          // A failure to reach the server shows its message after the progress dialog is hidden.
          @Override
          public void onFailure(Call<BaseAddResponse> call, Throwable e) {
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, e.getMessage());
          }
        });
  }

  private void handleSubmitResponse(BaseAddResponse response) {
    try {
      checkResponse(response);
      BaseAddResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      // A missing id counts as a failed submit even when the status was 2xx; the id itself is not
      // passed on anywhere.
      if (data.getId() == null) {
        throw new ResponseException("Id");
      }
      // Reached only after checkResponse and both null checks pass.
      showSuccessDialog(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }
}
