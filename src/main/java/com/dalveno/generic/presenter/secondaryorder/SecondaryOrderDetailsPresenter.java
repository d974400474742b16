package com.dalveno.generic.presenter.secondaryorder;

import android.content.Context;

import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.response.SecondaryOrderDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.walton.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Previews a secondary order through secondaryOrder/preview, as PrimaryOrderDetailsTask does for
 * primary orders: the listener gets the priced SecondaryOrderDTO.
 */
public class SecondaryOrderDetailsPresenter extends BaseRequestHandler {
    public static Integer requestId = SecondaryOrderDetailsPresenter.class.getName().hashCode();

    public SecondaryOrderDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchDetails(SecondaryOrderDTO order) {
        Call<SecondaryOrderDetailsResponse> call = ApiClientFactory.createDefaultApiClient(context)
                .create(SecondaryOrderApi.class).previewSecondaryOrder(order);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<SecondaryOrderDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<SecondaryOrderDetailsResponse> response) {
                hideProgressDialog();
                try {
                    checkResponse(response.body());
                    SecondaryOrderDetailsResponseData data = response.body().getData();
                    if (data == null || data.getSecondaryOrder() == null) {
                        throw new ResponseException(requestPath, "Secondary Order");
                    }
                    if (listener != null) {
                        listener.onResult(new ResultPayload(data.getSecondaryOrder(), requestId));
                    }
                } catch (Exception e) {
                    showErrorMessage(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
            }
        });
    }
}
