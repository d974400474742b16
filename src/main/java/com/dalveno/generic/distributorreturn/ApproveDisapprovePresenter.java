/*
 * Sends an approve or disapprove decision for one distributor item-wise return and reports the
 * outcome to the ResultListener. approve builds an ApproveDisapproveDTO from the id and the flag,
 * then enqueues it through the Retrofit API; the callback passes the body to
 * handleApproveResponse. The decision is kept in the approved field between the call and the
 * callback. This is needed because the handler reads only a success flag from the response and
 * echoes the stored flag back as the result.
 */
package com.dalveno.generic.distributorreturn;

import android.content.Context;

import com.dalveno.generic.api.DistributorItemWiseReturnApi;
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

public class ApproveDisapprovePresenter extends BaseRequestHandler {
    public static Integer requestCode = ApproveDisapprovePresenter.class.getName().hashCode();
    /**
     * Set by approve before the request is sent, and read only when a successful response arrives.
     */
    private Boolean approved;

    public ApproveDisapprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            // A response whose data reports no success is treated like a missing part, so it takes
            // the error-dialog and placeholder path.
            if (!data.getSuccess()) {
                throw new ResponseException(requestPath, "Details");
            }
            if (listener != null) {
                listener.onResult(new ResultPayload(this.approved, requestCode));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
            }
        }
    }

    public void approve(Long id, Boolean approved) {
        // A null id sends nothing and never notifies the listener, so a caller waiting for a
        // result gets none.
        if (id == null) return;
        this.approved = approved;
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        DistributorItemWiseReturnApi api = retrofit.create(DistributorItemWiseReturnApi.class);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> call = api.approveDistributorItemWiseReturn(dto);
        showProgressDialog();
        // Runs before enqueue, so it happens before any callback can run.
        recordRequestPath(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleApproveResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
                }
            }
        });
    }
}
