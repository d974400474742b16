/*
 * Retrofit endpoints for secondary orders: fetch by id, list, approve, add, edit, preview, reorder
 * and close. Fetch, list, approve, add and edit carry an Authorization header, while preview,
 * reorder and close do not. The method set mirrors the primary order interface, with close as the
 * one extra endpoint.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.response.SecondaryOrderListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface for the APIs related to the Secondary orders
 *
 */
public interface SecondaryOrderApi {
  @GET("secondaryOrder/{id}")
  Call<SecondaryOrderDetailsResponse> getSecondaryOrder(
      @Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);

  @POST("secondaryOrder/list")
  Call<SecondaryOrderListResponse> listSecondaryOrders(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("secondaryOrder/approve")
  Call<OrderApproveResponse> approveSecondaryOrder(
      @Header("Authorization") String bearerToken, @Body ApproveDisapproveDTO approveDisapproveDTO);

  @POST("secondaryOrder/add")
  Call<BaseAddResponse> addSecondaryOrder(
      @Header("Authorization") String bearerToken, @Body SecondaryOrderDTO orderDTO);

  @POST("secondaryOrder/edit")
  Call<BaseAddResponse> editSecondaryOrder(
      @Header("Authorization") String bearerToken, @Body SecondaryOrderDTO orderDTO);

  /**
   * Preview returns the same SecondaryOrderDetailsResponse type as fetching by id, but takes a
   * posted SecondaryOrderDTO instead of a path id.
   */
  @POST("secondaryOrder/preview")
  Call<SecondaryOrderDetailsResponse> previewSecondaryOrder(
      @Body SecondaryOrderDTO orderDTO);

  @POST("secondaryOrder/reOrder")
  Call<BaseAddResponse> reOrderSecondaryOrder(
      @Body SecondaryOrderDTO orderDTO);

  /**
   * Closing is a GET with the id in the path and no body, and it returns a BaseAddResponse.
   */
  @GET("secondaryOrder/close/{id}")
  public Call<BaseAddResponse> closeSecondaryOrder(
      @Path(value = "id", encoded = true) Long id);
}
