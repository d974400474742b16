/*
 * Declares a Retrofit call that posts search criteria to list payment categories.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentCategoryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Payment Category API
 */
public interface PaymentCategoryApi {

    /**
     * The criteria are sent as the body, and a null argument makes Retrofit throw.
     */
    @POST("paymentCategory/list")
    Call<PaymentCategoryListResponse> list(@Body SearchCriteriaDTO json);
}
