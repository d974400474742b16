/*
 * Sends a customer item-wise return to the edit endpoint and reports the id from the answer. save
 * swaps a null DTO for an empty one, records the request path, enqueues the call with a progress
 * dialog, and hands the body to handleResponse. Any failure handled here sends a PlaceholderHolder
 * payload under the same tag.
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

public class CustomerItemWiseReturnSaveLoader extends BaseRequestHandler {

    public static Integer TAG = CustomerItemWiseReturnSaveLoader.class.getName().hashCode();

    public CustomerItemWiseReturnSaveLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Same checks as for an add: the data and its id must be present. Otherwise a
     * ResponseException with the Data or Details label is shown and the placeholder is sent.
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

    public void save(CustomerItemWiseReturnsDTO dto) {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // invoke service
        if(dto == null) dto = new CustomerItemWiseReturnsDTO();
        // A null dto has just been replaced by an empty one, so an edit request is sent anyway
        // rather than failing before the call.
        final Call<BaseAddResponse> call = retrofit.create(CustomerItemWiseReturnsApi.class).edit(dto);
        // enqueue call
        showProgressDialog();
        // Set before enqueue so the exceptions in handleResponse can carry the request path.
        recordRequestPath(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the placeholder goes to the listener; no message is shown here.
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }
}
