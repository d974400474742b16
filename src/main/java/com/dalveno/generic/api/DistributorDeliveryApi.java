/*
 * Retrofit endpoints for distributor delivery challans: fetch one by id, list, add, request
 * advice, approve and cancel. Add, advice and approve all post the same
 * DistributorDeliveryChallanDTO body type. Get, add, advice and list carry an Authorization
 * header; cancel and approve send none.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorDeliveryAdviceResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDeliveryApi {
  /**
   * Retrofit matches arguments by their annotations, so the id filling the path and the token
   * filling the header can appear in either order in the signature.
   */
  @GET("distributorDelivery/{id}")
  Call<DistributorDeliveryDetailsResponse> getDistributorDelivery(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);

  /**
   * Cancellation is a GET with the id in the path and no body, and it returns the same
   * BaseApproveResponse type as approval.
   */
  @GET("distributorDelivery/cancel/{id}")
  Call<BaseApproveResponse> cancelDistributorDelivery(@Path(value = "id", encoded = true) Long id);

  @POST("distributorDelivery/approve")
  Call<BaseApproveResponse> approveDistributorDelivery(@Body DistributorDeliveryChallanDTO distributorDeliveryChallanDTO);

  @POST("distributorDelivery/add")
  Call<BaseAddResponse> addDistributorDelivery(@Header("Authorization") String bearerToken, @Body DistributorDeliveryChallanDTO distributorDeliveryChallanDTO);

  /**
   * Returns a DistributorDeliveryAdviceResponse rather than the BaseAddResponse of add, though
   * both take the same challan DTO and the same header.
   */
  @POST("distributorDelivery/advice")
  public Call<DistributorDeliveryAdviceResponse> adviseDistributorDelivery(
      @Header("Authorization") String bearerToken,
      @Body DistributorDeliveryChallanDTO distributorDeliveryChallanDTO);

  @POST("distributorDelivery/list")
  Call<DistributorDeliveryListResponse> listDistributorDeliveries(@Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);
}
