/*
 * Loads one user's KPI figures for the month of a given Calendar and passes them to the listener.
 * fetchMonthlyKpi builds the criteria and enqueues the call with a plain Retrofit Callback, which
 * sorts replies itself. A 401 triggers a token refresh, and a successful or bodied reply goes to
 * handleResponse. Any other reply has its error body mapped into the same response type and
 * handled the same way. The listener is only called with a non-empty list; empty months and
 * failures end in dialogs instead.
 */
package com.dalveno.generic.i.kpi;

import android.content.Context;

import com.dalveno.generic.api.KpiApi;
import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PersonWiseMonthlyKpiTask extends BaseRequestHandler {
  public static Integer REQUEST_TAG = PersonWiseMonthlyKpiTask.class.getName().hashCode();

  public PersonWiseMonthlyKpiTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleResponse(PersonWiseMonthlyKpiResponse response) {
    try {
      checkResponse(response);
      PersonWiseMonthlyKpiResponseData responseData = response.getData();
      if (responseData == null) {
        // Unlike the request tasks that record a path, this ResponseException gets only a label.
        throw new ResponseException("Data");
      }
      List<PersonMonthlyKpiDTO> content = responseData.getContent();
      if (content == null) {
        throw new ResponseException("List");
      }
      // An empty month is treated as a notice rather than an error: the dialog uses the success
      // title and the listener is not called.
      if (content.size() == 0) {
        showErrorDialog(R.string.dialog_title_success, R.string.kpi_no_data);
      } else {
        if (listener != null) {
          listener.onResult(new ResultPayload(content, REQUEST_TAG));
        }
      }
    } catch (Exception e) {
      showErrorMessage(R.string.dialog_title_error, e.getMessage());
    }
  }

  public void fetchMonthlyKpi(Calendar calendar, Long userId) {
    Retrofit apiClient = ApiClientFactory.createApiClient(context);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setYear(calendar.get(Calendar.YEAR));
    // Calendar.MONTH counts from 0, so adding 1 sends months as 1 to 12; a March calendar gives
    // MONTH 2 and sends 3.
    searchCriteria.setMonth(calendar.get(Calendar.MONTH) + 1);
    searchCriteria.setUserId(userId);
    Call<PersonWiseMonthlyKpiResponse> call =
        apiClient.create(KpiApi.class).getPersonWiseMonthlyKpi(searchCriteria);
    showProgressDialog();
    call.enqueue(
        new Callback<PersonWiseMonthlyKpiResponse>() {
          @Override
          public void onResponse(
              Call<PersonWiseMonthlyKpiResponse> call,
              Response<PersonWiseMonthlyKpiResponse> response) {
            // Hiding the dialog before branching means every path below, including refresh and
            // parse failures, leaves no progress dialog open.
            hideProgressDialog();
            // unauthorized: refresh the token
            if (response.code() == 401) {
              // A successful refresh tells the user and drops this response without retrying. If
              // the refresh fails, an error message is shown.
              try {
                TokenRefresher.refreshToken(context);
                showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                return;
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              // Retrofit fills body() only for successful responses, so in practice this branch
              // handles 2xx replies.
              handleResponse(response.body());
            } else {
              // parse the error body as a response
              try {
                // OkHttp's response body can be read once, and string() consumes it here.
                String errorBody = response.errorBody().string();
                PersonWiseMonthlyKpiResponse errorResponse =
                    new ObjectMapper().readValue(errorBody, PersonWiseMonthlyKpiResponse.class);
                // Parsed into the normal response type so the same checks apply. A parse failure
                // shows an error message.
                handleResponse(errorResponse);
              } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(R.string.dialog_title_error, e.getMessage());
              }
            }
          }

          @Override
          public void onFailure(Call<PersonWiseMonthlyKpiResponse> call, Throwable t) {
            hideProgressDialog();
            // Network or conversion failures show the throwable's message; the listener is not
            // notified.
            showErrorMessage(R.string.dialog_title_error, t.getMessage());
          }
        });
  }
}
