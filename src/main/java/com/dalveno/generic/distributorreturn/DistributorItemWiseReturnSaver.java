/*
 * Adds a new distributor item-wise return through the API's add endpoint and reports the id the
 * server assigns. save enqueues the request behind a progress dialog, and the callback hides the
 * dialog and hands the body to handleAddResponse, which requires data and a non-null id. The
 * listener receives the id tagged with requestCode. If a check fails, it receives a
 * PlaceholderHolder after an error dialog; after a transport error, it receives one with no
 * dialog.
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

public class DistributorItemWiseReturnSaver extends BaseRequestHandler {
    public static Integer requestCode = DistributorItemWiseReturnSaver.class.getName().hashCode();

    public DistributorItemWiseReturnSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The checks run in order: response, then data, then id. The first failure is thrown with the
     * name of the missing part, such as Data when data is null.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            Long successId = data.getId();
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
        // The DTO is sent as given; nothing in this class validates it before the request.
        Call<BaseAddResponse> call = api.addDistributorItemWiseReturn(distributorItemWiseReturn);
        showProgressDialog();
        // Called before enqueue, so the path is recorded before either callback can run.
        recordRequestPath(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleAddResponse(response.body());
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
