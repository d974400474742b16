/*
 * Declares Retrofit calls for customer returns: add, list, refund, detail fetch and approve. Add
 * and refund post the same return DTO and both reply with the multiple-add response type.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.CustomerReturnDetailsResponse;
import com.dalveno.generic.response.CustomerReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer Return API
 */
public interface CustomerReturnApi {

    @POST("customerReturn/add")
    Call<BaseMultipleAddResponse> add(@Header("Authorization") String auth, @Body CustomerReturnDTO json);

    @POST("customerReturn/list")
    Call<CustomerReturnListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    /**
     * Refund differs from add only by its path, since the body type and the reply type are the
     * same.
     */
    @POST("customerReturn/refund")
    Call<BaseMultipleAddResponse> refund(@Header("Authorization") String auth, @Body CustomerReturnDTO json);

    @GET("customerReturn/{id}")
    Call<CustomerReturnDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

    /**
     * Approval posts the whole return DTO rather than an approve/disapprove DTO, and it takes no
     * Authorization parameter.
     */
    @POST("customerReturn/approve")
    Call<BaseApproveResponse> approve(@Body CustomerReturnDTO approvedCustomerReturn);

}
