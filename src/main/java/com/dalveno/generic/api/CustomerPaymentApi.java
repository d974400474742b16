/*
 * Declares Retrofit calls to add, fetch, edit and list customer payments. Add and edit post the
 * same payment DTO and both reply with the add response. Add, fetch and list take the caller's
 * Authorization value, but edit does not.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerPaymentDetailsResponse;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer Payment API
 */
public interface CustomerPaymentApi {

    @POST("customerPayment/add")
    Call<BaseAddResponse> add(@Header("Authorization") String auth, @Body CustomerPaymentDTO json);

    /**
     * The payment id fills the {id} segment, and a null id makes Retrofit throw before any
     * request.
     */
    @GET("customerPayment/{id}")
    Call<CustomerPaymentDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long customerPaymentId, @Header("Authorization") String auth);

    @POST("customerPayment/edit")
    Call<BaseAddResponse> edit(@Body CustomerPaymentDTO json);

    @POST("customerPayment/list")
    Call<CustomerPaymentListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

}
