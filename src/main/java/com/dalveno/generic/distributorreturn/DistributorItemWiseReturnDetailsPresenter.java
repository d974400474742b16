/*
 * Loads one distributor item-wise return by id and hands the DTO to the ResultListener.
 * loadDetails enqueues the Retrofit call behind a progress dialog, and the callback hides the
 * dialog before passing the body to handleDetailsResponse. That method walks the response, data
 * and content in turn, throwing ResponseException with the request path and the name of the
 * missing part. The catch turns every such failure into an error dialog plus a PlaceholderHolder
 * result.
 */
package com.dalveno.generic.distributorreturn;

import android.content.Context;

import com.dalveno.generic.api.DistributorItemWiseReturnApi;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.DistributorItemWiseReturnDetailsResponse;
import com.dalveno.generic.response.DistributorItemWiseReturnDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorItemWiseReturnDetailsPresenter extends BaseRequestHandler {
    public static Integer requestCode = DistributorItemWiseReturnDetailsPresenter.class.getName().hashCode();

    public DistributorItemWiseReturnDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Listeners get either the DistributorItemWiseReturnDTO from data.getContent() or a
     * PlaceholderHolder, both tagged with requestCode.
     */
    private void handleDetailsResponse(DistributorItemWiseReturnDetailsResponse response) {
        try {
            checkResponse(response);
            DistributorItemWiseReturnDetailsResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            DistributorItemWiseReturnDTO details = data.getContent();
            if (details == null) {
                throw new ResponseException(requestPath, "Details");
            }
            if (listener != null) {
                listener.onResult(new ResultPayload(details, requestCode));
            }
        } catch (Exception ex) {
            // The dialog shows the exception's message, which for the checks above comes from a
            // ResponseException.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
            }
        }
    }

    /**
     * The id goes straight into the API call with no null check, unlike
     * ApproveDisapprovePresenter.approve, which returns early on a null id.
     */
    public void loadDetails(Long id) {
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        DistributorItemWiseReturnApi api = retrofit.create(DistributorItemWiseReturnApi.class);
        Call<DistributorItemWiseReturnDetailsResponse> call = api.getDistributorItemWiseReturn(id);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<DistributorItemWiseReturnDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorItemWiseReturnDetailsResponse> response) {
                hideProgressDialog();
                handleDetailsResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // The dialog is hidden first in both callbacks, so it closes even when no listener
                // is set.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
                }
            }
        });
    }
}
