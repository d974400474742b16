/*
 * Declares one Retrofit GET call to the check endpoint, which sends no parameters and no body.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.response.CheckResponse;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Check API
 */
public interface CheckApi {

    @GET("check")
    Call<CheckResponse> check();
}
