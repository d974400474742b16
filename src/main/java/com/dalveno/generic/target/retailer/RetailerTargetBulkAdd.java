/*
 * Sends one RetailerTargetDTO to the bulk-add endpoint and hands the list of created ids to the
 * listener under requestTag. addRetailerTargets shows progress, tracks and enqueues the call, and
 * handleBulkAddResponse checks the reply before passing on the ids. A failed check shows an error
 * dialog and then sends a PlaceholderHolder, as does a transport error.
 */
package com.dalveno.generic.target.retailer;

import android.content.Context;

import com.dalveno.generic.api.RetailerTargetApi;
import com.dalveno.generic.dto.RetailerTargetDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.CustomerTargetBulkAddResponse;
import com.dalveno.generic.response.CustomerTargetBulkAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RetailerTargetBulkAdd extends BaseRequestHandler {
    public static Integer requestTag = RetailerTargetBulkAdd.class.getName().hashCode();

    public RetailerTargetBulkAdd(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A single DTO is sent and the reply carries a list of ids; the DTO goes out unchanged.
     */
    public void addRetailerTargets(RetailerTargetDTO details) {
        RetailerTargetApi api =
                ApiClientFactory.createApiClient(context).create(RetailerTargetApi.class);
        Call<CustomerTargetBulkAddResponse> call = api.bulkAdd(details);
        showProgressDialog();
        trackCall(call);
        call.enqueue(
                new ApiCallback<CustomerTargetBulkAddResponse>(context) {
                    @Override
                    public void onSuccess(Response<CustomerTargetBulkAddResponse> response) {
                        hideProgressDialog();
                        handleBulkAddResponse(response.body());
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // Failures reported by ApiCallback give the listener a placeholder; the
                        // throwable is not passed on.
                        if (listener != null)
                            listener.onResult(
                                    new ResultPayload(new PlaceholderHolder(), requestTag));
                    }
                });
    }

    /**
     * Success needs checkResponse, non-null data and a non-null id list. An empty list passes, so
     * ids [] reach the listener as an empty List<Long>; a null list fails with the "Details"
     * message.
     */
    private void handleBulkAddResponse(CustomerTargetBulkAddResponse response) {
        try {
            checkResponse(response);
            CustomerTargetBulkAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(this.requestPath, "Data");
            }
            List<Long> idList = data.getIdList();
            if (idList == null) throw new ResponseException(this.requestPath, "Details");
            if (listener != null)
                listener.onResult(new ResultPayload(idList, requestTag));
        } catch (Exception ex) {
            // The error text comes from the exception, then the placeholder follows so the
            // listener is not left without a result.
            UiHelper.showMessageDialog(
                    context,
                    R.string.dialog_title_error,
                    ex.getMessage());
            if (listener != null)
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestTag));
        }
    }
}
