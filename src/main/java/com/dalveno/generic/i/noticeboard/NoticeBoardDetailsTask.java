/*
 * Fetches one notice board entry by id and delivers it to the listener. fetchNoticeBoardDetails
 * shows a progress dialog, hands the call to recordRequestPath and enqueues it. The ApiCallback
 * hides the dialog, then either passes the body to handleResponse or, on error, sends a
 * PlaceholderHolder. The listener gets either the notice or a placeholder, tagged with
 * REQUEST_TAG.
 */
package com.dalveno.generic.i.noticeboard;

import android.content.Context;

import com.dalveno.generic.api.NoticeBoardApi;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.NoticeBoardDetailsResponse;
import com.dalveno.generic.response.NoticeBoardDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NoticeBoardDetailsTask extends BaseRequestHandler {
  public static Integer REQUEST_TAG = NoticeBoardDetailsTask.class.getName().hashCode();

  public NoticeBoardDetailsTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Requires both the data wrapper and its notice to be present; a missing one throws a
   * ResponseException labelled with requestPath. Any failure, including one from checkResponse,
   * shows an error dialog and then a placeholder, so a waiting listener still gets a reply.
   */
  private void handleResponse(NoticeBoardDetailsResponse response) {
    try {
      checkResponse(response);
      NoticeBoardDetailsResponseData responseData = response.getData();
      if (responseData == null) {
        throw new ResponseException(requestPath, "Data");
      }
      NoticeBoardDTO details = responseData.getNoticeBoard();
      if (details == null) {
        throw new ResponseException(requestPath, "Details");
      }
      if (listener != null) {
        listener.onResult(new ResultPayload(details, REQUEST_TAG));
      }
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      // notify the listener with a placeholder result
      if (listener != null) {
        listener.onResult(new ResultPayload(new PlaceholderHolder(), REQUEST_TAG));
      }
    }
  }

  /**
   * The id goes to the API as given; this method adds no checks of its own.
   */
  public void fetchNoticeBoardDetails(Long id) {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    NoticeBoardApi api = apiClient.create(NoticeBoardApi.class);
    Call<NoticeBoardDetailsResponse> call = api.getDetails(id);
    showProgressDialog();
    // Runs before enqueue so the call is recorded ahead of any callback that reaches
    // handleResponse's use of requestPath.
    recordRequestPath(call);
    call.enqueue(
        new ApiCallback<NoticeBoardDetailsResponse>(context) {
          @Override
          public void onError(Throwable t) {
            // Hiding the dialog first keeps it from staying open when the request fails before any
            // response arrives.
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new ResultPayload(new PlaceholderHolder(), REQUEST_TAG));
            }
          }

          @Override
          public void onSuccess(Response<NoticeBoardDetailsResponse> response) {
            hideProgressDialog();
            handleResponse(response.body());
          }
        });
  }
}
