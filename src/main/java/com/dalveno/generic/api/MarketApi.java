/*
 * Declares a Retrofit call that posts search criteria, with the caller's Authorization value, to
 * list markets.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Market API
 */
public interface MarketApi {

	/**
	 * A null auth value leaves the header out of the request.
	 */
	@POST("market/list")
	Call<MarketListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

}
