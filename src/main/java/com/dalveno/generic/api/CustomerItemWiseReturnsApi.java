/*
 * Declares Retrofit calls for item-wise customer returns: list, detail, approve, edit and add.
 * None of these methods takes an Authorization parameter, and add and edit post the same returns
 * DTO and share the add response type.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerItemWiseReturnsDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerItemWiseReturnDetailsResponse;
import com.dalveno.generic.response.CustomerItemWiseReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer Item Wise Returns API
 */
public interface CustomerItemWiseReturnsApi {

    @POST("customerItemWiseReturns/list")
    Call<CustomerItemWiseReturnListResponse> list(@Body SearchCriteriaDTO json);

    /**
     * The id is placed in the {id} path segment without further encoding.
     */
    @GET("customerItemWiseReturns/{id}")
    Call<CustomerItemWiseReturnDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    /**
     * Approval posts an approve/disapprove DTO, not the return record.
     */
    @POST("customerItemWiseReturns/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDisapprove);

    @POST("customerItemWiseReturns/edit")
    Call<BaseAddResponse> edit(@Body CustomerItemWiseReturnsDTO json);

    @POST("customerItemWiseReturns/add")
    Call<BaseAddResponse> add(@Body CustomerItemWiseReturnsDTO json);
}
