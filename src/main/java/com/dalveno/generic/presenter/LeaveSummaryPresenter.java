package com.dalveno.generic.presenter;

import android.content.Context;

import com.dalveno.generic.api.LeaveSummaryApi;
import com.dalveno.generic.dto.LeaveSummaryDTO;
import com.dalveno.generic.response.LeaveSummaryListResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SessionPreferences;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the session user's leave balances from the HRMS server, signing in as
 * LeaveRequestActivity does; the listener gets the list of LeaveSummeryItem or a PlaceholderHolder.
 */
public class LeaveSummaryPresenter extends BaseRequestHandler {
    public static Integer requestId = LeaveSummaryPresenter.class.getName().hashCode();

    public LeaveSummaryPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadLeaveSummary() {
        LeaveSummaryDTO dto = new LeaveSummaryDTO();
        dto.setEmpId(SessionPreferences.getUsername(context).toUpperCase());
        dto.setPassword(SessionPreferences.getPassword(context));
        Call<LeaveSummaryListResponse> call = ApiClientFactory.createHrmsApiClient(context)
                .create(LeaveSummaryApi.class).listSummary(dto);
        showProgressDialog();
        call.enqueue(new Callback<LeaveSummaryListResponse>() {
            @Override
            public void onResponse(Call<LeaveSummaryListResponse> call, Response<LeaveSummaryListResponse> response) {
                hideProgressDialog();
                LeaveSummaryListResponse body = response.body();
                if (body == null || body.getLeaveSummery() == null) {
                    showErrorDialog(R.string.dialog_title_error, R.string.network_failed_hrms);
                    deliver(new PlaceholderHolder());
                } else {
                    deliver(body.getLeaveSummery());
                }
            }

            @Override
            public void onFailure(Call<LeaveSummaryListResponse> call, Throwable t) {
                hideProgressDialog();
                showErrorMessage(R.string.dialog_title_error, t.getMessage());
                deliver(new PlaceholderHolder());
            }
        });
    }

    private void deliver(Object data) {
        if (listener != null) {
            listener.onResult(new ResultPayload(data, requestId));
        }
    }
}
