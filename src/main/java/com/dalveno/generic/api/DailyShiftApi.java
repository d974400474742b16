/*
 * Declares a Retrofit call that posts search criteria to list daily shifts.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Daily Shift API
 */
public interface DailyShiftApi {

    /**
     * The request runs only when the returned Call is executed or enqueued.
     */
    @POST("dailyShift/list")
    Call<DailyShiftListResponse> list(@Body SearchCriteriaDTO json);
}
