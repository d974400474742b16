/*
 * Fetches product lines from ProductLineApi and hands the resulting list to a ResultListener.
 * fetchLines fills in the search criteria, shows a progress dialog and enqueues the call. The
 * Retrofit callback hides the dialog, refreshes the token on a 401, and otherwise passes either
 * the body or the parsed error body to handleLineList. handleLineList unwraps data and then
 * content, and only a non-null list reaches the listener, tagged with this class's tag; each
 * failure along the way is shown to the user without calling the listener.
 */
package com.dalveno.generic.i.lineandtour;

import android.content.Context;

import com.dalveno.generic.api.ProductLineApi;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductLineListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductLineListTask extends BaseRequestHandler {
  /**
   * Hash of the fully qualified class name, sent in each ResultPayload so a listener shared by
   * several tasks can compare it against this field.
   */
  public static Integer tag = ProductLineListTask.class.getName().hashCode();

  public ProductLineListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Returns right after enqueueing; the result arrives later through the listener. A null criteria
   * is replaced by a new one, and a criteria with no active flag is set to true, which changes the
   * caller's object in place.
   */
  public void fetchLines(SearchCriteriaDTO searchCriteria) {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    ProductLineApi lineApi = apiClient.create(ProductLineApi.class);
    if (searchCriteria == null) {
      searchCriteria = new SearchCriteriaDTO();
    }
    if (searchCriteria.getActive() == null) {
      searchCriteria.setActive(true);
    }
    Call<ProductLineListResponse> caller = lineApi.listProductLines(searchCriteria);
    showProgressDialog();
    caller.enqueue(
        new Callback<ProductLineListResponse>() {
          @Override
          public void onResponse(
              Call<ProductLineListResponse> call, Response<ProductLineListResponse> response) {
            hideProgressDialog();
            try {
              // The 401 check comes first, so an unauthorized reply is never parsed: the token is
              // refreshed and the user is told, and the request is not repeated here.
              if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                handleLineList(response.body());
              } else {
                // Other statuses carry the server's reply in the error body, which is read as the
                // same response type so it goes through the same checks in handleLineList.
                String errorBody = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                ProductLineListResponse errorResponse =
                    objectMapper.readValue(errorBody, ProductLineListResponse.class);
                handleLineList(errorResponse);
              }
            } catch (Exception e) {
              // A parse failure ends here; the stack trace is printed and the user is told.
              e.printStackTrace();
              showErrorMessage(R.string.dialog_title_error, e.getMessage());
            }
          }

          // Transport failures land here; only an error message is shown and the listener is not
          // called.
          @Override
          public void onFailure(Call<ProductLineListResponse> call, Throwable e) {
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, e.getMessage());
          }
        });
  }

  /**
   * Any exception from checkResponse or from the two null checks ends in the catch, which shows
   * the exception's message instead of calling the listener.
   */
  private void handleLineList(ProductLineListResponse response) {
    try {
      checkResponse(response);
      ProductLineListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      List<ProductLineDTO> productLineList = data.getContent();
      if (productLineList == null) {
        throw new ResponseException("Product Line List");
      }
      // An empty list still reaches the listener below; this dialog is shown as well, under the
      // success title.
      if (productLineList.size() == 0) {
        showErrorDialog(R.string.dialog_title_success, R.string.payment_no_product_line);
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(productLineList, tag));
      }
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }
}
