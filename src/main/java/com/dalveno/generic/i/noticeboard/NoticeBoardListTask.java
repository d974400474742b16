/*
 * Loads the active notice boards for the current day and delivers the list to the listener.
 * fetchNoticeBoards builds the criteria from today's date, shows a progress dialog, records the
 * call and enqueues it. The ApiCallback hides the dialog, then either passes the body to
 * handleResponse or sends a PlaceholderHolder on error. The listener receives the list or a
 * placeholder, both tagged with REQUEST_TAG.
 */
package com.dalveno.generic.i.noticeboard;

import android.content.Context;

import com.dalveno.generic.api.NoticeBoardApi;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.NoticeBoardListResponse;
import com.dalveno.generic.response.NoticeBoardListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NoticeBoardListTask extends BaseRequestHandler {
  public static Integer REQUEST_TAG = NoticeBoardListTask.class.getName().hashCode();

  public NoticeBoardListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Checks the response, then the data wrapper and its content list; a null at either level throws
   * a ResponseException with requestPath. Any exception shows a dialog and then sends a
   * placeholder, so the listener always gets one reply. An empty list passes through as a normal
   * result.
   */
  private void handleResponse(NoticeBoardListResponse response) {
    try {
      checkResponse(response);
      NoticeBoardListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new ResponseException(requestPath, "Data");
      }
      List<NoticeBoardDTO> list = responseData.getContent();
      if (list == null) {
        throw new ResponseException(requestPath, "Details");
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

  public void fetchNoticeBoards() {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // One Calendar instance feeds both bounds, so the from and to dates are the same day and the
    // query covers only today.
    Calendar calendar = Calendar.getInstance();
    searchCriteria.setFromDate(DateUtils.formatIsoDate(calendar));
    searchCriteria.setToDate(DateUtils.formatIsoDate(calendar));
    Call<NoticeBoardListResponse> call =
        apiClient.create(NoticeBoardApi.class).list(searchCriteria);
    showProgressDialog();
    // Recorded before enqueue so the call is known ahead of any callback that reaches
    // handleResponse's use of requestPath.
    recordRequestPath(call);
    call.enqueue(
        new ApiCallback<NoticeBoardListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            // On error the listener still gets a tagged placeholder, so it is never left waiting.
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new ResultPayload(new PlaceholderHolder(), REQUEST_TAG));
            }
          }

          @Override
          public void onSuccess(Response<NoticeBoardListResponse> response) {
            hideProgressDialog();
            handleResponse(response.body());
          }
        });
  }
}
