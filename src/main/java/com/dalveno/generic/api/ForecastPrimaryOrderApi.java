/*
 * Declares Retrofit calls to list, fetch, approve, edit and add forecast primary orders, and each
 * call takes the caller's Authorization value. Add and edit post the same order DTO and share the
 * add response, and approval posts an approve/disapprove DTO and replies with the order approve
 * response.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.ForecastPrimaryOrderDetailsResponse;
import com.dalveno.generic.response.ForecastPrimaryOrderListResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Forecast Primary Order API
 */
public interface ForecastPrimaryOrderApi {

    @POST("forecastPrimaryOrder/list")
    Call<ForecastPrimaryOrderListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    /**
     * The id fills the path segment unencoded, and the auth value is sent alongside it as a
     * header.
     */
    @GET("forecastPrimaryOrder/{id}")
    Call<ForecastPrimaryOrderDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

    /**
     * Unlike the visit and delivery approvals, this call returns the order-specific approve
     * response.
     */
    @POST("forecastPrimaryOrder/approve")
    Call<OrderApproveResponse> approve(@Header("Authorization") String auth, @Body ApproveDisapproveDTO approveDisapprove);

    @POST("forecastPrimaryOrder/edit")
    Call<BaseAddResponse> edit(@Header("Authorization") String auth, @Body ForecastPrimaryOrderDTO json);

    @POST("forecastPrimaryOrder/add")
    Call<BaseAddResponse> add(@Header("Authorization") String auth, @Body ForecastPrimaryOrderDTO json);
}
