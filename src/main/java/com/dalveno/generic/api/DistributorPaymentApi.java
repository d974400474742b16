/*
 * Retrofit endpoints for distributor payments: list by criteria, add, edit and fetch one by id.
 * List, add and fetch send the caller's Authorization header, while edit posts only the
 * DistributorPaymentDTO body.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DistributorPaymentDetailsResponse;
import com.dalveno.generic.response.DistributorPaymentListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorPaymentApi {
  @POST("distributorPayment/list")
  Call<DistributorPaymentListResponse> listDistributorPayments(@Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("distributorPayment/edit")
  Call<BaseAddResponse> editDistributorPayment(@Body DistributorPaymentDTO dto);

  /**
   * Add and edit share the DistributorPaymentDTO body type and the BaseAddResponse result.
   */
  @POST("distributorPayment/add")
  Call<BaseAddResponse> addDistributorPayment(@Header("Authorization") String bearerToken, @Body DistributorPaymentDTO dto);

  /**
   * The id is a Long placed in the path without percent-encoding, and the token follows as a
   * header.
   */
  @GET("distributorPayment/{id}")
  Call<DistributorPaymentDetailsResponse> getDistributorPayment(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);
}
