/*
 * Fetches the active customer item-wise returns, optionally narrowed by a DateRange, and reports
 * the list to a ResultListener. setFilter stores the range, and each later fetchList reads it to
 * fill the approve filter and the from and to dates before the call is enqueued. handleResponse
 * reports the content list. Failures on either path send a PlaceholderHolder payload under the
 * same tag.
 */
package com.dalveno.generic.customerreturn;

import android.content.Context;

import com.dalveno.generic.api.CustomerItemWiseReturnsApi;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.detail.DateRange;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.CustomerItemWiseReturnListResponse;
import com.dalveno.generic.response.CustomerItemWiseReturnListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerItemWiseReturnListLoader extends BaseRequestHandler {

    public static Integer TAG = CustomerItemWiseReturnListLoader.class.getName().hashCode();

    /**
     * Kept between calls: once set, it applies to every fetchList until setFilter replaces it or
     * clears it with null.
     */
    private DateRange filter;

    public CustomerItemWiseReturnListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Reports the content list, empty or not, once checkResponse passes and data and content are
     * present. Otherwise the exception is shown and the placeholder is sent.
     */
    private void handleResponse(CustomerItemWiseReturnListResponse response) {
        try {
            checkResponse(response);

            CustomerItemWiseReturnListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            List<CustomerItemWiseReturnsDTO> list = data.getContent();
            if (list == null) {
                throw new ResponseException(requestPath, "List");
            }
            if(listener != null) {
                listener.onResult(new ResultPayload(list, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
            }
        }
    }

    public void fetchList() {
        // create client
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        // prepare search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);

        CustomerItemWiseReturnsApi api = retrofit.create(CustomerItemWiseReturnsApi.class);

        // With no filter the criteria hold only active=true. With one, its label becomes the
        // approve filter, and its start and end dates are turned into ISO date strings by
        // DateUtils.formatIsoDate.
        if(filter != null) {
            searchCriteria.setApproveFilter(filter.getLabel());
            searchCriteria.setFromDate(DateUtils.formatIsoDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatIsoDate(filter.getEndDate()));
        }

        // invoke service
        final Call<CustomerItemWiseReturnListResponse> call = api.list(searchCriteria);
        // enqueue call
        showProgressDialog();
        // Recorded before enqueue so exceptions from handleResponse carry the path.
        recordRequestPath(call);

        call.enqueue(new ApiCallback<CustomerItemWiseReturnListResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerItemWiseReturnListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new ResultPayload(new PlaceholderHolder(), TAG));
                }
            }
        });

    }

    /**
     * Takes effect on the next fetchList; a request already enqueued keeps the criteria it was
     * built with.
     */
    public void setFilter(DateRange filter) {
        this.filter = filter;
    }
}
