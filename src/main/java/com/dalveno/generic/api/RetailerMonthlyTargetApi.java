/*
 * Declares Retrofit calls to list, edit and add monthly retailer targets, and the list call
 * replies with the customer monthly target list response.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.RetailerMonthlyTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerMonthlyTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retailer Monthly Target API
 */
public interface RetailerMonthlyTargetApi {

    @POST("retailerMonthlyTarget/list")
    Call<CustomerMonthlyTargetListResponse> list(@Body SearchCriteriaDTO json);

    /**
     * Edit and add post the same target DTO, and both reply with the add response.
     */
    @POST("retailerMonthlyTarget/edit")
    Call<BaseAddResponse> edit(@Body RetailerMonthlyTargetDTO json);

    @POST("retailerMonthlyTarget/add")
    Call<BaseAddResponse> add(@Body RetailerMonthlyTargetDTO json);
}
