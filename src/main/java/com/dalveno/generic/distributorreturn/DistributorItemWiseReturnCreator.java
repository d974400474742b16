/*
 * Submits a distributor item-wise return DTO through the API's edit endpoint and reports the id
 * the server returns. save enqueues the request behind a progress dialog. When a response is
 * delivered, handleAddResponse checks the body, requires data and a non-null id, and passes that
 * id to the listener with requestCode. A bad response or a transport error ends instead with a
 * PlaceholderHolder under the same code.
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
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorItemWiseReturnCreator extends BaseRequestHandler {
    /**
     * Each class computes its own code from its class name. So this class and
     * DistributorItemWiseReturnSaver, which share the same response handling, still report under
     * different codes unless their names hash alike.
     */
    public static Integer requestCode = DistributorItemWiseReturnCreator.class.getName().hashCode();

    public DistributorItemWiseReturnCreator(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            Long successId = data.getId();
            // A response without an id counts as failed, so the listener never receives a null id
            // as a success.
            if (successId == null) {
                throw new ResponseException(requestPath, "Details");
            }
            if (listener != null) {
                listener.onResult(new ResultPayload(successId, requestCode));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
            }
        }
    }

    public void save(DistributorItemWiseReturnDTO distributorItemWiseReturn) {
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        DistributorItemWiseReturnApi api = retrofit.create(DistributorItemWiseReturnApi.class);
        Call<BaseAddResponse> call = api.editDistributorItemWiseReturn(distributorItemWiseReturn);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleAddResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // Transport errors show no dialog here, unlike response errors in
                // handleAddResponse.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
                }
            }
        });
    }
}
