/*
 * Fetches active product groups and delivers either the list or a PlaceholderHolder to a
 * ResultListener. fetchGroups records the request path, shows a progress dialog and enqueues the
 * call through ApiCallback, which routes outcomes to onError or onSuccess. onSuccess passes the
 * body to handleGroupList, which unwraps data and content and sends the list. When the call errors
 * or a check fails, the listener gets a PlaceholderHolder under the same tag instead, so it can
 * branch on the payload's type.
 */
package com.dalveno.generic.i.productgroup;

import android.content.Context;

import com.dalveno.generic.api.ProductGroupApi;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.ProductGroupListResponse;
import com.dalveno.generic.response.ProductGroupListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Background task for group list */
public class ProductGroupListTask extends BaseRequestHandler {
  /**
   * Hash of the fully qualified class name, attached to both the group list and the placeholder
   * payloads.
   */
  public static Integer tag = ProductGroupListTask.class.getName().hashCode();

  public ProductGroupListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Builds a new criteria with active set to true on every call; callers cannot widen the search.
   */
  public void fetchGroups() {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    ProductGroupApi service = apiClient.create(ProductGroupApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    Call<ProductGroupListResponse> caller = service.listProductGroups(searchCriteria);
    showProgressDialog();
    // Runs before enqueue, so it is done before any callback; handleGroupList passes requestPath
    // into its ResponseException calls.
    recordRequestPath(caller);
    caller.enqueue(
        new ApiCallback<ProductGroupListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new ResultPayload(new PlaceholderHolder(), tag));
            }
          }

          @Override
          public void onSuccess(Response<ProductGroupListResponse> response) {
            hideProgressDialog();
            handleGroupList(response.body());
          }
        });
  }

  private void handleGroupList(ProductGroupListResponse response) {
    try {
      checkResponse(response);
      ProductGroupListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException(requestPath, "Data");
      }
      List<ProductGroupDTO> list = data.getContent();
      if (list == null) {
        throw new ResponseException(requestPath, "List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(list, tag));
      }
    } catch (Exception e) {
      // Showing the message and then sending the placeholder means a failed check still gives the
      // listener a payload.
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResult(new ResultPayload(new PlaceholderHolder(), tag));
      }
    }
  }
}
