/*
 * Declares Retrofit calls to list retailer targets and to add them in bulk.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.RetailerTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTargetBulkAddResponse;
import com.dalveno.generic.response.CustomerTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Customer Target API
 */
public interface RetailerTargetApi {

    @POST("retailerTarget/list")
    Call<CustomerTargetListResponse> list(@Body SearchCriteriaDTO json);

    /**
     * One retailer target DTO is posted to the bulk path, and the reply is the bulk add response.
     */
    @POST("retailerTarget/bulk")
    Call<CustomerTargetBulkAddResponse> bulkAdd(@Body RetailerTargetDTO json);

}
