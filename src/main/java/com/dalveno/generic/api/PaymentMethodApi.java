/*
 * Declares a Retrofit call that posts search criteria to list payment methods.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentMethodListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Payment Method API
 */
public interface PaymentMethodApi {

    /**
     * The request runs only when the returned Call is executed or enqueued.
     */
    @POST("paymentMethod/list")
    Call<PaymentMethodListResponse> list(@Body SearchCriteriaDTO json);
}
