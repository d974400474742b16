/*
 * Loads active retailer targets, optionally narrowed to a month and a customer, and passes the
 * list to the listener under requestTag. fetchList builds search criteria from the calendar and
 * customer fields, shows progress, tracks and enqueues the list call, and the callback hands the
 * body to handleListResponse. A transport error or a reply that fails the checks ends with a
 * PlaceholderHolder payload instead of a list. setCalendar is called before fetchList for the
 * month filter to take effect.
 */
package com.dalveno.generic.target.retailer;

import android.content.Context;

import com.dalveno.generic.api.RetailerTargetApi;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.RetailerTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.CustomerTargetListResponse;
import com.dalveno.generic.response.CustomerTargetListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerTargetList extends BaseRequestHandler {
    /**
     * Hash of the class name, sent with every payload so a shared listener can tell this request's
     * results apart.
     */
    public static Integer requestTag = CustomerTargetList.class.getName().hashCode();

    /**
     * When null, the criteria carry no month or year.
     */
    private Calendar calendar;
    private CustomerDTO customer;

    public CustomerTargetList(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        Retrofit apiClient = ApiClientFactory.createApiClient(context);

        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);

        if (calendar != null) {
            // Calendar.MONTH is zero-based, so one is added; a calendar in December gives month 12
            // and that year.
            searchCriteriaDTO.setMonth(calendar.get(Calendar.MONTH) + 1);
            searchCriteriaDTO.setYear(calendar.get(Calendar.YEAR));
        }
        // Without a customer, no customer id is put in the criteria.
        if (customer != null) {
            searchCriteriaDTO.setCustomerId(customer.getId());
        }

        RetailerTargetApi api = apiClient.create(RetailerTargetApi.class);

        Call<CustomerTargetListResponse> call = api.list(searchCriteriaDTO);
        showProgressDialog();
        trackCall(call);
        call.enqueue(
                new ApiCallback<CustomerTargetListResponse>(context) {
                    @Override
                    public void onSuccess(Response<CustomerTargetListResponse> response) {
                        hideProgressDialog();
                        handleListResponse(response.body());
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // The throwable is dropped; the listener gets a placeholder in place of a
                        // list.
                        if (listener != null)
                            listener.onResult(
                                    new ResultPayload(new PlaceholderHolder(), requestTag));
                    }
                });
    }

    /**
     * checkResponse runs first, then data and its content must be non-null. An empty list is
     * delivered as is, while a missing list raises a ResponseException naming requestPath.
     */
    private void handleListResponse(CustomerTargetListResponse response) {
        try {
            checkResponse(response);
            CustomerTargetListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(this.requestPath, "Data");
            }
            List<RetailerTargetDTO> itemList = data.getContent();
            if (itemList == null) throw new ResponseException(this.requestPath, "List");
            if (listener != null)
                listener.onResult(new ResultPayload(itemList, requestTag));
        } catch (Exception ex) {
            // The exception message is shown before the placeholder, so the listener receives the
            // same payload shape as in onError.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ResultPayload(new PlaceholderHolder(), requestTag));
        }
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
