/*
 * Sends an approve or disapprove decision for one customer return and reports the outcome to a
 * ResultListener. approve ignores a null id and otherwise posts the id and the decision. On
 * success it stores the decision in the approved field right before handleResponse, which reports
 * that stored value once the server's data says success. Failures send a PlaceholderHolder payload
 * instead.
 */
package com.dalveno.generic.customerreturn;

import android.content.Context;

import com.dalveno.generic.api.CustomerItemWiseReturnsApi;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApproveDisapproveLoader extends BaseRequestHandler {

    /**
     * Tag carried by every payload from this loader.
     */
    public static Integer TAG = ApproveDisapproveLoader.class.getName().hashCode();

    /**
     * Holds the decision of the request last answered, set by its answer. handleResponse reports
     * this field, not a value from the response.
     */
    private Boolean approved;

    public ApproveDisapproveLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Requires checkResponse to pass, data to be present and data.getSuccess() to be true; a false
     * success throws with the Details label. The payload is the decision, not the id: for example,
     * true after approve(5L, true) succeeds.
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);

            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            if (!data.getSuccess()) {
                throw new ResponseException(requestPath, "Details");
            }
            if(listener != null) {
                listener.onResult(new ResultPayload(approved, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
            }
        }
    }

    public void approve(Long id, Boolean approved) {
        // A null id returns at once, with no request, no dialog and no listener call.
        if(id == null) return;
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // prepare approval request
        ApproveDisapproveDTO approvalRequest = new ApproveDisapproveDTO();
        approvalRequest.setId(id);
        approvalRequest.setIsApproved(approved);

        // invoke service
        final Call<BaseApproveResponse> call = retrofit.create(CustomerItemWiseReturnsApi.class).approve(approvalRequest);
        // enqueue call
        showProgressDialog();
        recordRequestPath(call);

        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                // Stored before handleResponse runs, since that method reads the field rather than
                // a parameter.
                ApproveDisapproveLoader.this.approved = approved;
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // The transport error is not shown here; the listener gets the placeholder.
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }
}
