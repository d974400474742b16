/*
 * addMonthlyTarget shows progress, tracks and enqueues the add call, and handleAddResponse turns
 * the reply into either the new record's id or an error dialog followed by a placeholder. The
 * listener therefore receives a Long on success and a PlaceholderHolder after a rejected reply or
 * a transport error.
 */
package com.dalveno.generic.target.monthly;

import android.content.Context;

import com.dalveno.generic.api.RetailerMonthlyTargetApi;
import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a new monthly target through the API's add call and reports the outcome to the listener under
 * this class's own requestTag.
 */
public class RetailerMonthlyTargetCreate extends BaseRequestHandler{
    public static Integer requestTag = RetailerMonthlyTargetCreate.class.getName().hashCode();
    public RetailerMonthlyTargetCreate(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The DTO goes to api.add unchanged; nothing is checked before sending.
     */
    public void addMonthlyTarget(RetailerMonthlyTargetDTO details) {
        RetailerMonthlyTargetApi api =
                ApiClientFactory.createApiClient(context).create(RetailerMonthlyTargetApi.class);
        Call<BaseAddResponse> call = api.add(details);
        showProgressDialog();
        // The call is registered with the base handler before it is enqueued.
        trackCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgressDialog();
                        handleAddResponse(response.body());
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // Failures reported by ApiCallback end here; the throwable is not
                        // forwarded, only a placeholder under requestTag.
                        if (listener != null)
                            listener.onResult(
                                    new ResultPayload(new PlaceholderHolder(), requestTag));
                    }
                });
    }

    /**
     * Success needs checkResponse to pass, then non-null data, then a non-null id. Data with id 42
     * sends ResultPayload(42L, requestTag), while data without an id fails with the "Details"
     * message.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(this.requestPath, "Data");
            }
            Long id = data.getId();
            if (id == null) throw new ResponseException(this.requestPath, "Details");
            if (listener != null)
                listener.onResult(new ResultPayload(id, requestTag));
        } catch (Exception ex) {
            // The dialog text is the exception message, such as a ResponseException built from
            // requestPath and the missing part.
            UiHelper.showMessageDialog(
                    context,
                    R.string.dialog_title_error,
                    ex.getMessage());
            if (listener != null)
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestTag));
        }
    }
}
