/*
 * Declares a Retrofit call that posts search criteria to list visit statuses.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitStatusListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Visit Status API
 */
public interface VisitStatusApi {

    /**
     * A null criteria argument makes Retrofit throw, because a body value is required.
     */
    @POST("visitStatus/list")
    Call<VisitStatusListResponse> list(@Body SearchCriteriaDTO json);
}
