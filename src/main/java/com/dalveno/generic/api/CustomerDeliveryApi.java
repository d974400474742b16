/*
 * Declares Retrofit calls for customer delivery challans: listing, fetching details, cancelling,
 * adding, approving and requesting advice. Add, approve and advice all post the same challan DTO
 * as the body, and the three differ only by path and reply type.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponse;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer Delivery API
 */
public interface CustomerDeliveryApi {

    @POST("customerDelivery/list")
    Call<CustomerDeliveryListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    /**
     * The id goes into the path unencoded, and the caller's Authorization value is sent as a
     * header.
     */
    @GET("customerDelivery/{id}")
    Call<CustomerDeliveryDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

    /**
     * Cancel is a GET with the id in the path and no body, while approve posts the whole challan.
     */
    @GET("customerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("customerDelivery/add")
    Call<BaseAddResponse> add(@Header("Authorization") String auth, @Body CustomerDeliveryChallanDTO json);

    @POST("customerDelivery/approve")
    Call<BaseApproveResponse> approve(@Body CustomerDeliveryChallanDTO approveDisapprove);

    /**
     * Advice posts a challan and gets back its own advice response type instead of the add
     * response.
     */
    @POST("customerDelivery/advice")
    Call<CustomerDeliveryAdviceResponse> advice(@Header("Authorization") String auth, @Body CustomerDeliveryChallanDTO json);

}
