/*
 * Fetches active, not-yet-returned distributor return products, optionally for one distributor,
 * and delivers the list to the listener. setDistributor stores the distributor that
 * fetchReturnableProducts reads, so it must be called before the fetch for the filter to apply.
 * The fetch shows a progress dialog and enqueues the call. The ApiCallback hides the dialog and
 * hands the body to handleResponse. Each listener result carries REQUEST_TAG, and failures deliver
 * a PlaceholderHolder instead of a list.
 */
package com.dalveno.generic.i.distributorreturns;

import android.content.Context;

import com.dalveno.generic.api.DistributorReturnProductApi;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorReturnProductListDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.DistributorReturnProductListResponse;
import com.dalveno.generic.response.DistributorReturnProductListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorReturnProductTask extends BaseRequestHandler {
  /**
   * Derived from the class name's hash, so every instance shares it; a listener compares a
   * payload's tag with it to tell which task answered.
   */
  public static Integer REQUEST_TAG = DistributorReturnProductTask.class.getName().hashCode();
  private DistributorDTO distributor;

  public DistributorReturnProductTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Unwraps the data and its content list; a null at either level becomes a ResponseException
   * carrying requestPath and a label. Any exception here, including one from checkResponse, shows
   * a dialog and then sends a placeholder, so the listener hears back on failure too. An empty
   * list is not an error and is passed on unchanged.
   */
  private void handleResponse(DistributorReturnProductListResponse response) {
    try {
      checkResponse(response);
      DistributorReturnProductListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new ResponseException(requestPath, "Data");
      }
      List<DistributorReturnProductListDTO> list = responseData.getContent();
      if (list == null) {
        throw new ResponseException(requestPath, "List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(list, REQUEST_TAG));
      }
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      // notify the listener with a placeholder result
      if (listener != null) {
        listener.onResult(new ResultPayload(new PlaceholderHolder(), REQUEST_TAG));
      }
    }
  }

  public void fetchReturnableProducts() {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // With no distributor set, no distributor id is added and the query is not narrowed to one
    // distributor.
    if (distributor != null) {
      searchCriteria.setDistributorId(distributor.getId());
    }
    searchCriteria.setReturned(false);
    Call<DistributorReturnProductListResponse> call =
        apiClient.create(DistributorReturnProductApi.class).listDistributorReturnProducts(searchCriteria);
    showProgressDialog();
    // The call is handed to recordRequestPath before enqueue, ahead of any callback that could
    // reach handleResponse's use of requestPath.
    recordRequestPath(call);
    call.enqueue(
        new ApiCallback<DistributorReturnProductListResponse>(context) {

          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new ResultPayload(new PlaceholderHolder(), REQUEST_TAG));
            }
          }

          @Override
          public void onSuccess(Response<DistributorReturnProductListResponse> response) {
            hideProgressDialog();
            handleResponse(response.body());
          }
        });
  }

  public void setDistributor(DistributorDTO distributor) {
    this.distributor = distributor;
  }
}
