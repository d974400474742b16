/*
 * Loads active monthly targets, optionally narrowed to a month and a customer, and hands the list
 * to the listener under requestTag. fetchList builds search criteria from the calendar and
 * customer fields, shows progress, registers the call with trackCall and enqueues it. The callback
 * hides progress and passes the body to handleListResponse. A rejected reply and a transport error
 * both end with a PlaceholderHolder payload, so the listener hears back on failure as well as on
 * success. setCalendar is called before fetchList for the month filter to apply.
 */
package com.dalveno.generic.target.monthly;

import android.content.Context;

import com.dalveno.generic.api.RetailerMonthlyTargetApi;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.BaseRequestHandler;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.CustomerMonthlyTargetListResponse;
import com.dalveno.generic.response.CustomerMonthlyTargetListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerMonthlyTargetList extends BaseRequestHandler {
    /**
     * Hash of the class name, attached to every payload so a listener shared by several handlers
     * can tell which request answered.
     */
    public static Integer requestTag = CustomerMonthlyTargetList.class.getName().hashCode();

    /**
     * When null, no month or year filter is sent.
     */
    private Calendar calendar;
    private CustomerDTO customer;

    public CustomerMonthlyTargetList(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        Retrofit apiClient = ApiClientFactory.createApiClient(context);

        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);

        if (calendar != null) {
            // Calendar.MONTH counts from zero, so one is added; a calendar set to March gives
            // month 3 along with its year.
            searchCriteriaDTO.setMonth(calendar.get(Calendar.MONTH) + 1);
            searchCriteriaDTO.setYear(calendar.get(Calendar.YEAR));
        }
        // Without a customer, no customer id is put in the criteria.
        if (customer != null) {
            searchCriteriaDTO.setCustomerId(customer.getId());
        }

        RetailerMonthlyTargetApi api = apiClient.create(RetailerMonthlyTargetApi.class);

        Call<CustomerMonthlyTargetListResponse> call = api.list(searchCriteriaDTO);
        showProgressDialog();
        trackCall(call);
        call.enqueue(
                new ApiCallback<CustomerMonthlyTargetListResponse>(context) {
                    @Override
                    public void onSuccess(Response<CustomerMonthlyTargetListResponse> response) {
                        hideProgressDialog();
                        handleListResponse(response.body());
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // The throwable is not forwarded; the listener receives a placeholder in
                        // place of a list.
                        if (listener != null)
                            listener.onResult(
                                    new ResultPayload(new PlaceholderHolder(), requestTag));
                    }
                });
    }

    /**
     * The list is delivered only if checkResponse passes and both data and its content are
     * present. An empty list is still delivered, while a missing one raises a ResponseException
     * naming requestPath.
     */
    private void handleListResponse(CustomerMonthlyTargetListResponse response) {
        try {
            checkResponse(response);
            CustomerMonthlyTargetListResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException(this.requestPath, "Data");
            }
            List<RetailerMonthlyTargetDTO> itemList = data.getContent();
            if (itemList == null) throw new ResponseException(this.requestPath, "List");
            if (listener != null)
                listener.onResult(new ResultPayload(itemList, requestTag));
        } catch (Exception ex) {
            // The dialog shows the exception text, then a placeholder is sent so the listener gets
            // the same payload shape as in onError.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ResultPayload(new PlaceholderHolder(), requestTag));
        }
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
