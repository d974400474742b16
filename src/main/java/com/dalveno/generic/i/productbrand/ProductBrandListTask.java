/*
 * Fetches active product brands and delivers either the list or a PlaceholderHolder to a
 * ResultListener. fetchBrands records the request path, shows a progress dialog and enqueues the
 * call through ApiCallback, whose onError and onSuccess split the outcomes. onSuccess hands the
 * body to handleBrandList, which unwraps data and then content and sends the list. On an error or
 * a failed check the listener receives a PlaceholderHolder under the same tag, so it can tell
 * failure from success by the payload's type.
 */
package com.dalveno.generic.i.productbrand;

import android.content.Context;

import com.dalveno.generic.api.ProductBrandApi;
import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.ProductBrandListResponse;
import com.dalveno.generic.response.ProductBrandListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Background task for brand list */
public class ProductBrandListTask extends BaseRequestHandler {
  /**
   * Hash of the fully qualified class name; both the list and the placeholder are sent with it, so
   * a listener matches either one to this task.
   */
  public static Integer tag = ProductBrandListTask.class.getName().hashCode();

  public ProductBrandListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Always asks for active brands only, with a fresh criteria on each call.
   */
  public void fetchBrands() {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    ProductBrandApi service = apiClient.create(ProductBrandApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    Call<ProductBrandListResponse> caller = service.listProductBrands(searchCriteria);
    showProgressDialog();
    // Called before enqueue, so whatever it records is in place before either callback runs;
    // requestPath is passed into each ResponseException below.
    recordRequestPath(caller);
    caller.enqueue(
        new ApiCallback<ProductBrandListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new ResultPayload(new PlaceholderHolder(), tag));
            }
          }

          @Override
          public void onSuccess(Response<ProductBrandListResponse> response) {
            hideProgressDialog();
            handleBrandList(response.body());
          }
        });
  }

  private void handleBrandList(ProductBrandListResponse response) {
    try {
      checkResponse(response);
      ProductBrandListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException(requestPath, "Data");
      }
      List<ProductBrandDTO> list = data.getContent();
      if (list == null) {
        throw new ResponseException(requestPath, "List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(list, tag));
      }
    } catch (Exception e) {
      // The error is shown with UiHelper, then the placeholder is sent, so the listener gets a
      // payload on this path too.
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResult(new ResultPayload(new PlaceholderHolder(), tag));
      }
    }
  }
}
