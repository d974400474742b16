/*
 * Fetches the delivery serial info for one serial number and hands it to the ResultListener.
 * loadDeliverySerialInfo builds a Retrofit client, shows the progress dialog, records the call and
 * enqueues it. The ApiCallback then hides the dialog and passes the body to handleDetailsResponse.
 * That handler unwraps the response, its data and the DTO in turn, and sends either the DTO or a
 * PlaceholderHolder, both tagged with requestCode.
 */
package com.dalveno.generic.deliveryserial;

import android.content.Context;

import com.dalveno.generic.api.DeliverySerialInfoApi;
import com.dalveno.generic.dto.DeliverySerialInfoDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.DeliverySerialInfoDetailsResponse;
import com.dalveno.generic.response.DeliverySerialInfoDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeliverySerialInfoPresenter extends BaseRequestHandler {
    /**
     * Derived from the hashCode of the fully qualified class name, so a listener shared by several
     * presenters can tell this one's results apart by the code in ResultPayload.
     */
    public static Integer requestCode = DeliverySerialInfoPresenter.class.getName().hashCode();

    public DeliverySerialInfoPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from these checks, including one caused by a null body, goes to the catch
     * block. The catch shows the exception's message in an error dialog and reports a
     * PlaceholderHolder instead of the DTO.
     */
    private void handleDetailsResponse(DeliverySerialInfoDetailsResponse response) {
        try {
            checkResponse(response);
            DeliverySerialInfoDetailsResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            DeliverySerialInfoDTO details = data.getDeliverySerialInfo();
            if (details == null) {
                throw new ResponseException(requestPath, "Details");
            }
            if (listener != null) {
                listener.onResult(new ResultPayload(details, requestCode));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
            }
        }
    }

    public void loadDeliverySerialInfo(String serialNo) {
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        DeliverySerialInfoApi api = retrofit.create(DeliverySerialInfoApi.class);
        Call<DeliverySerialInfoDetailsResponse> call = api.get(serialNo);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<DeliverySerialInfoDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<DeliverySerialInfoDetailsResponse> response) {
                hideProgressDialog();
                handleDetailsResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // A transport failure shows no dialog here; the listener only receives the
                // placeholder.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
                }
            }
        });
    }
}
