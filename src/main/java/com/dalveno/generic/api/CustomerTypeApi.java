/*
 * Declares a Retrofit call that posts search criteria to list customer types, together with the
 * caller's Authorization value.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Customer Type API
 */
public interface CustomerTypeApi {

    /**
     * A null auth value leaves the header out, but the body must not be null.
     */
    @POST("customerType/list")
    Call<CustomerTypeListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);
}
