/*
 * Fetches one customer item-wise return by id and reports the full DTO to a ResultListener.
 * fetchDetails records the request path, shows a progress dialog and enqueues the call through an
 * ApiCallback. handleResponse unwraps the data's customerItemWiseReturns object. Any failure on
 * either path is answered with a PlaceholderHolder payload under the same tag.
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
import com.dalveno.generic.response.CustomerItemWiseReturnDetailsResponse;
import com.dalveno.generic.response.CustomerItemWiseReturnDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerItemWiseReturnDetailsLoader extends BaseRequestHandler {

    public static Integer TAG = CustomerItemWiseReturnDetailsLoader.class.getName().hashCode();

    public CustomerItemWiseReturnDetailsLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Two checks follow checkResponse: missing data throws with the Data label, and a missing
     * return object throws with the Details label. Either exception is built with requestPath and
     * shown in a dialog, then the placeholder is sent.
     */
    private void handleResponse(CustomerItemWiseReturnDetailsResponse response) {
        try {
            checkResponse(response);

            CustomerItemWiseReturnDetailsResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            CustomerItemWiseReturnsDTO details = data.getCustomerItemWiseReturns();
            if (details == null) {
                throw new ResponseException(requestPath, "Details");
            }
            if(listener != null) {
                listener.onResult(new ResultPayload(details, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
            }
        }
    }

    /**
     * The id goes to getDetails as given; the result arrives later through the listener, not as a
     * return value.
     */
    public void fetchDetails(Long id) {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);

        // invoke service
        final Call<CustomerItemWiseReturnDetailsResponse> call = retrofit.create(CustomerItemWiseReturnsApi.class).getDetails(id);
        // enqueue call
        showProgressDialog();
        // Set before enqueue so handleResponse can put the path into its exceptions.
        recordRequestPath(call);

        call.enqueue(new ApiCallback<CustomerItemWiseReturnDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerItemWiseReturnDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport errors send only the placeholder; no dialog is shown here.
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }
}
