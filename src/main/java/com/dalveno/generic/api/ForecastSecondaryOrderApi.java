/*
 * Declares Retrofit calls to list, fetch, approve, add and edit forecast secondary orders. Each
 * call takes the caller's Authorization value, and the methods match the primary order interface
 * path for path under a different prefix and DTO.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.ForecastSecondaryOrderDetailsResponse;
import com.dalveno.generic.response.ForecastSecondaryOrderListResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Forecast Secondary Order API
 */
public interface ForecastSecondaryOrderApi {

    @POST("forecastSecondaryOrder/list")
    Call<ForecastSecondaryOrderListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    @GET("forecastSecondaryOrder/{id}")
    Call<ForecastSecondaryOrderDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

    /**
     * Approval posts an approve/disapprove DTO and replies with the order approve response.
     */
    @POST("forecastSecondaryOrder/approve")
    Call<OrderApproveResponse> approve(@Header("Authorization") String auth, @Body ApproveDisapproveDTO approveDisapprove);

    @POST("forecastSecondaryOrder/add")
    Call<BaseAddResponse> add(@Header("Authorization") String auth, @Body ForecastSecondaryOrderDTO json);

    /**
     * Edit posts the same order DTO as add and shares the add response type.
     */
    @POST("forecastSecondaryOrder/edit")
    Call<BaseAddResponse> edit(@Header("Authorization") String auth, @Body ForecastSecondaryOrderDTO json);
}
