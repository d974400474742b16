/*
 * Loads the active credit options and reports them to a ResultListener. fetch records the request
 * path before enqueuing, then hands the call to an ApiCallback whose onSuccess and onError split
 * the work. Unlike the campaign and billing organization loaders, each failure handled in this
 * file still reaches the listener as a PlaceholderHolder payload under the same tag. A caller
 * waiting on a result is therefore answered either way.
 */
package com.dalveno.generic.creditoption;

import android.content.Context;

import com.dalveno.generic.api.CreditOptionApi;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.CreditOptionListResponse;
import com.dalveno.generic.response.CreditOptionListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CreditOptionListLoader extends BaseRequestHandler {

    /**
     * Hash of the class name, tagging every payload from this loader, placeholders included.
     */
    public static Integer TAG = CreditOptionListLoader.class.getName().hashCode();

    public CreditOptionListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Missing data or content throws a ResponseException carrying requestPath. The catch shows its
     * message in a dialog and sends a placeholder instead of the list.
     */
    private void handleResponse(CreditOptionListResponse response) {
        try {
            checkResponse(response);
            List<CreditOptionDTO> content = null;
            CreditOptionListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            content = data.getContent();
            if (content == null) {
                throw new ResponseException(requestPath, "List");
            }
            if(listener != null) {
                listener.onResult(new ResultPayload(content, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
            }
        }
    }

    public void fetch() {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // prepare search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);

        // invoke service
        final Call<CreditOptionListResponse> call = retrofit.create(CreditOptionApi.class).list(searchCriteria);
        // enqueue call
        showProgressDialog();
        // Must run before enqueue so requestPath is set when handleResponse builds its exceptions.
        recordRequestPath(call);

        call.enqueue(new ApiCallback<CreditOptionListResponse>(context) {
            @Override
            public void onSuccess(Response<CreditOptionListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // No message is shown here; the listener only gets the placeholder payload.
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }
}
