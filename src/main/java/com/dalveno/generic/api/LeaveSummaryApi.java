/*
 * Declares a Retrofit call that posts a leave summary DTO to fetch a list of leave summaries.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.LeaveSummaryDTO;
import com.dalveno.generic.response.LeaveSummaryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * LeaveSummary API
 */

public interface LeaveSummaryApi {

	/**
	 * The path is used exactly as written, case included, relative to the base URL.
	 */
	@POST("leaveSUMMERY")
    Call<LeaveSummaryListResponse> listSummary(@Body LeaveSummaryDTO json);

}
