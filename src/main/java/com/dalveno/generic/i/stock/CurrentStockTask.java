package com.dalveno.generic.i.stock;

import android.content.Context;

import com.dalveno.generic.api.DistributorStockApi;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.CurrentStockOfProductsListResponse;
import com.dalveno.generic.response.CurrentStockOfProductsListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches current product stock for the criteria the caller supplies. Failures show a dialog
 * but never call the listener, so the listener only ever receives a stock list.
 */
public class CurrentStockTask extends BaseRequestHandler {
  public static Integer REQUEST_TAG = CurrentStockTask.class.getName().hashCode();

  public CurrentStockTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleResponse(CurrentStockOfProductsListResponse response) {
    try {
      checkResponse(response);
      CurrentStockOfProductsListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new ResponseException("Data");
      }
      List<ProductStockDTO> productStock = responseData.getContent();
      if (productStock == null) {
        throw new ResponseException("Stock List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(productStock, REQUEST_TAG));
      }
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }

  public void fetchCurrentStock(SearchCriteriaDTO searchCriteria) {
    // A null criteria object returns at once, with no request, no progress dialog and no callback.
    if (searchCriteria == null) {
      return;
    }
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    Call<CurrentStockOfProductsListResponse> call =
        apiClient.create(DistributorStockApi.class).listCurrentStockOfProducts(searchCriteria);
    showProgressDialog();
    call.enqueue(
        new Callback<CurrentStockOfProductsListResponse>() {
          @Override
          public void onResponse(
              Call<CurrentStockOfProductsListResponse> call,
              Response<CurrentStockOfProductsListResponse> response) {
            hideProgressDialog();
            // unauthorized: refresh the token
            if (response.code() == 401) {
              // After a successful refresh the user is told and this response is dropped; the
              // request is not sent again here. If the refresh throws, an error message is shown.
              try {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                return;
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              // Either condition sends the body to handleResponse. If the body is null, the
              // failure is caught there and shown in an error dialog.
              handleResponse(response.body());
            } else {
              // parse the error body as a response
              try {
                String errorBody = response.errorBody().string();
                CurrentStockOfProductsListResponse errorResponse =
                    new ObjectMapper()
                        .readValue(errorBody, CurrentStockOfProductsListResponse.class);
                // Mapped into the normal response type so handleResponse's checks and error dialog
                // apply. Text that can't be mapped shows an error message.
                handleResponse(errorResponse);
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            }
          }

          @Override
          public void onFailure(
              Call<CurrentStockOfProductsListResponse> call, Throwable t) {
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, t.getMessage());
          }
        });
  }
}
