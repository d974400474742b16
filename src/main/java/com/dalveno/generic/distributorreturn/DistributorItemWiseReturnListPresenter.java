/*
 * Fetches the list of active distributor item-wise returns, optionally narrowed by a DateRange,
 * and delivers it to the ResultListener. setFilter stores the range, and loadList reads it each
 * time it builds a SearchCriteriaDTO. So the filter must be set before loading, and it stays in
 * effect for later loads until replaced. handleListResponse checks the list response step by step,
 * and any failure yields a PlaceholderHolder instead of the list.
 */
package com.dalveno.generic.distributorreturn;

import android.content.Context;

import com.dalveno.generic.api.DistributorItemWiseReturnApi;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.detail.DateRange;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.DistributorItemWiseReturnListResponse;
import com.dalveno.generic.response.DistributorItemWiseReturnListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorItemWiseReturnListPresenter extends BaseRequestHandler {
    public static Integer requestCode = DistributorItemWiseReturnListPresenter.class.getName().hashCode();
    /**
     * Null means no approval or date criteria are sent; set through setFilter.
     */
    private DateRange filter;

    public DistributorItemWiseReturnListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleListResponse(DistributorItemWiseReturnListResponse response) {
        try {
            checkResponse(response);
            DistributorItemWiseReturnListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(requestPath, "Data");
            }
            // An empty list still counts as success and is passed on; only a null content raises
            // the List error.
            List<DistributorItemWiseReturnDTO> content = data.getContent();
            if (content == null) {
                throw new ResponseException(requestPath, "List");
            }
            if (listener != null) {
                listener.onResult(new ResultPayload(content, requestCode));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ResultPayload(new PlaceholderHolder(), requestCode));
            }
        }
    }

    public void loadList() {
        Retrofit retrofit = ApiClientFactory.createApiClient(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Active is requested on every load, with or without a filter.
        dto.setActive(true);
        DistributorItemWiseReturnApi api = retrofit.create(DistributorItemWiseReturnApi.class);
        // With a filter, its label becomes the approve filter, and DateUtils.formatIsoDate turns
        // its start and end dates into the from and to dates. Without a filter, these fields are
        // left unset on the new DTO.
        if (this.filter != null) {
            dto.setApproveFilter(this.filter.getLabel());
            dto.setFromDate(DateUtils.formatIsoDate(this.filter.getStartDate()));
            dto.setToDate(DateUtils.formatIsoDate(this.filter.getEndDate()));
        }
        Call<DistributorItemWiseReturnListResponse> call = api.listDistributorItemWiseReturns(dto);
        showProgressDialog();
        recordRequestPath(call);
        call.enqueue(new ApiCallback<DistributorItemWiseReturnListResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorItemWiseReturnListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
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

    /**
     * Passing null clears the filter. Any change takes effect only when loadList is called again.
     */
    public void setFilter(DateRange filter) {
        this.filter = filter;
    }
}
