/*
 * Requests returned distributor stock for caller-supplied criteria and turns the reply into a list
 * for the listener. fetchReturnStock builds its client with createDefaultApiClient, shows a
 * progress dialog and enqueues the call with a plain Retrofit Callback. The callback sorts replies
 * itself: a 401 triggers a token refresh, and a successful or bodied reply goes to handleResponse.
 * Any other reply has its error body mapped into the same type before handleResponse checks it.
 */
package com.dalveno.generic.i.stock;

import android.content.Context;

import com.dalveno.generic.api.DistributorStockApi;
import com.dalveno.generic.dto.ReturnStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.DistributorReturnStockListResponse;
import com.dalveno.generic.response.DistributorReturnStockListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches returned stock for the caller's criteria. The listener is called only with a non-null
 * list; every failure ends in a dialog instead.
 */
public class DistributorReturnStockTask extends BaseRequestHandler {
  /**
   * The class name's hash, shared by all instances, lets a listener tell this task's payloads from
   * other tasks'.
   */
  public static Integer REQUEST_TAG = DistributorReturnStockTask.class.getName().hashCode();

  public DistributorReturnStockTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Each null level, the data wrapper or its content list, throws a ResponseException with a label
   * only. Any exception, including one from checkResponse, shows an error message. An empty list
   * is still a valid result and reaches the listener.
   */
  private void handleResponse(DistributorReturnStockListResponse response) {
    try {
      checkResponse(response);
      DistributorReturnStockListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new ResponseException("Data");
      }
      List<ReturnStockDTO> productStock = responseData.getContent();
      if (productStock == null) {
        throw new ResponseException("Return Stock List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(productStock, REQUEST_TAG));
      }
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }

  public void fetchReturnStock(SearchCriteriaDTO searchCriteria) {
    // Uses createDefaultApiClient rather than the createApiClient call seen in the other tasks;
    // the criteria object is passed to the API unchanged.
    Retrofit apiClient = ApiClientFactory.createDefaultApiClient(context);
    Call<DistributorReturnStockListResponse> call =
        apiClient.create(DistributorStockApi.class).listDistributorReturnStocks(searchCriteria);
    showProgressDialog();
    call.enqueue(
        new Callback<DistributorReturnStockListResponse>() {
          @Override
          public void onResponse(
              Call<DistributorReturnStockListResponse> call,
              Response<DistributorReturnStockListResponse> response) {
            // Hiding the dialog before any branch keeps it from staying open on the refresh, parse
            // or handling paths.
            hideProgressDialog();
            // unauthorized: refresh the token
            if (response.code() == 401) {
              // A successful refresh shows a notice and drops this response without repeating the
              // request. A refresh that throws shows an error message.
              try {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                return;
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              // Retrofit fills body() only for 2xx responses, so this branch in practice handles
              // successful replies.
              handleResponse(response.body());
            } else {
              // parse the error body as a response
              try {
                // OkHttp's response body can be read once, and string() consumes it here.
                String errorBody = response.errorBody().string();
                DistributorReturnStockListResponse errorResponse =
                    new ObjectMapper()
                        .readValue(errorBody, DistributorReturnStockListResponse.class);
                // Reusing the normal response type lets handleResponse apply the same checks and
                // dialog. Unmappable text shows an error message.
                handleResponse(errorResponse);
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            }
          }

          @Override
          public void onFailure(Call<DistributorReturnStockListResponse> call, Throwable t) {
            // A transport or conversion failure shows the throwable's message, and the listener is
            // not notified.
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, t.getMessage());
          }
        });
  }
}
