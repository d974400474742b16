/*
 * Creates a customer item-wise return from a DTO and reports the id the server assigns. add
 * records the request path, enqueues the call with a progress dialog, and on success passes the
 * body to handleResponse. Any failure handled here ends with a PlaceholderHolder payload under the
 * same tag instead of an id.
 */
package com.dalveno.generic.customerreturn;

import android.content.Context;

import com.dalveno.generic.api.CustomerItemWiseReturnsApi;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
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

public class CustomerItemWiseReturnAddLoader extends BaseRequestHandler {

    public static Integer TAG = CustomerItemWiseReturnAddLoader.class.getName().hashCode();

    public CustomerItemWiseReturnAddLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * An id is reported only when checkResponse passes and both data and its id are non-null. A
     * missing id throws with the Details label, and its message is shown in a dialog before the
     * placeholder goes out.
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new ResponseException(requestPath, "Details");
            }
            if(listener != null) {
                listener.onResult(new ResultPayload(id, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
            }
        }
    }

    public void add(CustomerItemWiseReturnsDTO dto) {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // invoke service
        final Call<BaseAddResponse> call = retrofit.create(CustomerItemWiseReturnsApi.class).add(dto);
        // enqueue call
        showProgressDialog();
        // Recorded before enqueue so that the exceptions built in handleResponse can name the
        // request.
        recordRequestPath(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the placeholder is sent; no message is shown in this method.
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }
}
