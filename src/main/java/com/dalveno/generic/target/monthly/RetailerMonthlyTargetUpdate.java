/*
 * Sends an edited monthly target through the API's edit call and reports the outcome to the
 * listener under this class's requestTag. updateMonthlyTarget shows progress, tracks and enqueues
 * the call, and the edit reply uses the same add-response type, so success is read as the id in
 * the reply data. A missing id, a rejected reply or a transport error gives a PlaceholderHolder
 * instead, after an error dialog when the reply itself fails the checks.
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

public class RetailerMonthlyTargetUpdate extends BaseRequestHandler{

    public static Integer requestTag = RetailerMonthlyTargetUpdate.class.getName().hashCode();

    public RetailerMonthlyTargetUpdate(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The whole DTO is passed to api.edit and no other argument is sent, so the DTO alone
     * identifies the record being changed.
     */
    public void updateMonthlyTarget(RetailerMonthlyTargetDTO details) {
        RetailerMonthlyTargetApi api =
                ApiClientFactory.createApiClient(context).create(RetailerMonthlyTargetApi.class);
        Call<BaseAddResponse> call = api.edit(details);
        showProgressDialog();
        trackCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgressDialog();
                        // The edit reply shares the add reply's shape and goes through the same id
                        // check as a create.
                        handleAddResponse(response.body());
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null)
                            listener.onResult(
                                    new ResultPayload(new PlaceholderHolder(), requestTag));
                    }
                });
    }

    /**
     * Checks run as checkResponse, non-null data, then non-null id; a reply whose data holds id 7
     * sends ResultPayload(7L, requestTag) to the listener.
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
            // An error dialog is shown first, then the placeholder is sent, so the listener also
            // hears of the failure.
            UiHelper.showMessageDialog(
                    context,
                    R.string.dialog_title_error,
                    ex.getMessage());
            if (listener != null)
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestTag));
        }
    }
}
