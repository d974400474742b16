/*
 * Declares a Retrofit call that posts search criteria to list leave types.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.LeaveTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * LeaveType API
 */
public interface LeaveTypeApi {

    /**
     * The request runs only when the returned Call is executed or enqueued.
     */
    @POST("leaveType/list")
    Call<LeaveTypeListResponse> list(@Body SearchCriteriaDTO json);
}
