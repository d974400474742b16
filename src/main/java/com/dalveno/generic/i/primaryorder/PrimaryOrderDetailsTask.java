/*
 * Sends a primary order to PrimaryOrderApi.previewPrimaryOrder and hands the order returned by the
 * server to a ResultListener. fetchDetails shows a progress dialog and enqueues the call; the
 * callback hides the dialog, refreshes the token on a 401, and otherwise hands the body or the
 * parsed error body to handleDetailsResponse. That method unwraps data and then the primary order,
 * and only a non-null order reaches the listener, tagged with this class's tag; any failure is
 * shown as an error message and the listener is not called.
 */
package com.dalveno.generic.i.primaryorder;

import android.content.Context;

import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Background task for primary order details */
public class PrimaryOrderDetailsTask extends BaseRequestHandler {
  /**
   * Hash of the fully qualified class name, carried in the ResultPayload so a listener can tell
   * this task's result apart by comparing against this field.
   */
  public static Integer tag = PrimaryOrderDetailsTask.class.getName().hashCode();

  public PrimaryOrderDetailsTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Sends the order to previewPrimaryOrder and passes the resulting PrimaryOrderDTO, not the
   * whole response, to the listener.
   */
  public void fetchDetails(PrimaryOrderDTO primaryOrder) {
    // Builds its client with createDefaultApiClient, where the list tasks use createApiClient.
    Retrofit apiClient = ApiClientFactory.createDefaultApiClient(context);
    PrimaryOrderApi apiService = apiClient.create(PrimaryOrderApi.class);
    Call<PrimaryOrderDetailsResponse> caller = apiService.previewPrimaryOrder(primaryOrder);
    showProgressDialog();
    caller.enqueue(
        new Callback<PrimaryOrderDetailsResponse>() {
          @Override
          public void onResponse(
              Call<PrimaryOrderDetailsResponse> call,
              Response<PrimaryOrderDetailsResponse> response) {
            hideProgressDialog();
            try {
              // A 401 is handled before the body is looked at: the token is refreshed, the user is
              // told, and no preview reaches the listener for this call.
              if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                handleDetailsResponse(response.body());
              } else {
                // Any other status has its error body read as a PrimaryOrderDetailsResponse, so
                // the server's error reply passes through the same checks as a normal one.
                String errorBody = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                PrimaryOrderDetailsResponse errorResponse =
                    objectMapper.readValue(errorBody, PrimaryOrderDetailsResponse.class);
                handleDetailsResponse(errorResponse);
              }
            } catch (Exception e) {
              // A failure to parse is reported to the user like other errors.
              e.printStackTrace();
              showErrorMessage(R.string.dialog_title_error, e.getMessage());
            }
          }

          // Network-level failure: the progress dialog is hidden first, then the message is shown,
          // and the listener is not called.
          @Override
          public void onFailure(Call<PrimaryOrderDetailsResponse> call, Throwable e) {
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, e.getMessage());
          }
        });
  }

  private void handleDetailsResponse(PrimaryOrderDetailsResponse response) {
    try {
      checkResponse(response);
      PrimaryOrderDetailsResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      // The listener gets the order deserialized from the reply, not the object that was passed to
      // fetchDetails.
      PrimaryOrderDTO primaryOrder = data.getPrimaryOrder();
      if (primaryOrder == null) {
        throw new ResponseException("Primary Order");
      }
      // With a null listener the checked order is dropped without any message.
      if (listener != null) {
        listener.onResult(new ResultPayload(primaryOrder, tag));
      }
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }
}
