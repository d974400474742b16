package com.dalveno.generic.presenter.dailyshift;

import android.content.Context;

import com.dalveno.generic.api.DailyShiftApi;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.DailyShiftListResponse;
import com.dalveno.generic.response.DailyShiftListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;

/** Loads the active daily shifts; the listener gets the list or a PlaceholderHolder. */
public class DailyShiftTask extends BaseRequestHandler {
    public static Integer tag = DailyShiftTask.class.getName().hashCode();

    public DailyShiftTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetch() {
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        Call<DailyShiftListResponse> call = ApiClientFactory.createApiClient(context)
                .create(DailyShiftApi.class).list(searchCriteria);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<DailyShiftListResponse>(context) {
            @Override
            public void onSuccess(Response<DailyShiftListResponse> response) {
                hideProgressDialog();
                Object result;
                try {
                    checkResponse(response.body());
                    DailyShiftListResponseData data = response.body().getData();
                    if (data == null || data.getContent() == null) {
                        throw new ResponseException(requestPath, "List");
                    }
                    result = data.getContent();
                } catch (Exception e) {
                    showErrorMessage(R.string.dialog_title_error, e.getMessage());
                    result = new PlaceholderHolder();
                }
                if (listener != null) {
                    listener.onResult(new ResultPayload(result, tag));
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), tag));
                }
            }
        });
    }
}
