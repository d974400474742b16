/*
 * Declares a Retrofit call that posts search criteria to list credit options.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CreditOptionListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Credit Option API
 */
public interface CreditOptionApi {

    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @POST("creditOption/list")
    Call<CreditOptionListResponse> list(@Body SearchCriteriaDTO json);
}
