/*
 * Declares a Retrofit call that posts search criteria to list visit types.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Visit Type API
 */
public interface VisitTypeApi {

    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @POST("visitType/list")
    Call<VisitTypeListResponse> list(@Body SearchCriteriaDTO json);
}
