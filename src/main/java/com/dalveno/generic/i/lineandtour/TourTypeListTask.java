/*
 * Fetches the active tour types and hands the list to a ResultListener. fetchTypes builds its own
 * criteria, shows a progress dialog and enqueues the call; the callback hides the dialog,
 * refreshes the token on a 401, and otherwise passes the body or the parsed error body to
 * handleTypeList. That method unwraps data and then content, and only a non-null list is
 * delivered, tagged with this class's tag, while any failure is shown as an error message instead.
 */
package com.dalveno.generic.i.lineandtour;

import android.content.Context;

import com.dalveno.generic.api.TourTypeApi;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.TourTypeListResponse;
import com.dalveno.generic.response.TourTypeListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TourTypeListTask extends BaseRequestHandler {
  /**
   * Hash of the fully qualified class name; a listener can compare a payload's tag with this field
   * to know the list came from this task.
   */
  public static Integer tag = TourTypeListTask.class.getName().hashCode();

  public TourTypeListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Takes no criteria from the caller: a fresh criteria with active set to true is built on each
   * call. Returns at once; the list comes later through the listener.
   */
  public void fetchTypes() {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    TourTypeApi service = apiClient.create(TourTypeApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    Call<TourTypeListResponse> caller = service.listTourTypes(searchCriteria);
    showProgressDialog();
    caller.enqueue(
        new Callback<TourTypeListResponse>() {
          @Override
          public void onResponse(Call<TourTypeListResponse> call, Response<TourTypeListResponse> response) {
            hideProgressDialog();
            try {
              // Checked before success so a 401 never reaches handleTypeList; the token is
              // refreshed, a dialog is shown, and the listener gets nothing for this request.
              if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } else if (response.isSuccessful() || response.body() != null) {
                handleTypeList(response.body());
              } else {
                // A non-2xx reply is parsed from its error body into the same type, so server
                // error replies go through checkResponse like normal ones.
                String errorBody = response.errorBody().string();
                ObjectMapper objectMapper = new ObjectMapper();
                TourTypeListResponse errorResponse = objectMapper.readValue(errorBody, TourTypeListResponse.class);
                handleTypeList(errorResponse);
              }
            } catch (Exception e) {
              // A parse failure ends here with a stack trace and an error message, and no listener call.
              e.printStackTrace();
              showErrorMessage(R.string.dialog_title_error, e.getMessage());
            }
          }

          // A transport failure shows its message and does not reach the listener.
          @Override
          public void onFailure(Call<TourTypeListResponse> call, Throwable e) {
            hideProgressDialog();
            showErrorMessage(R.string.dialog_title_error, e.getMessage());
          }
        });
  }

  private void handleTypeList(TourTypeListResponse response) {
    try {
      checkResponse(response);
      TourTypeListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      // Unlike the product line task, an empty list gets no dialog and is passed on as it is.
      List<TourTypeDTO> list = data.getContent();
      if (list == null) {
        throw new ResponseException("Tour Type List");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(list, tag));
      }
    } catch(Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }
}
