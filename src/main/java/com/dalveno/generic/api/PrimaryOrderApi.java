/*
 * Retrofit endpoints for primary orders: fetch by id, list, approve, add, edit, preview and
 * reorder. Fetch, list, approve, add and edit carry an Authorization header, while preview and
 * reorder post only a PrimaryOrderDTO. Preview returns the same PrimaryOrderDetailsResponse type
 * as fetch.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface for the APIs related to the Primary orders
 *
 */
public interface PrimaryOrderApi {
  @GET("primaryOrder/{id}")
  Call<PrimaryOrderDetailsResponse> getPrimaryOrder(
      @Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);

  @POST("primaryOrder/list")
  Call<PrimaryOrderListResponse> listPrimaryOrders(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  /**
   * Approval answers with an OrderApproveResponse, the type the secondary order approval also
   * uses, rather than a BaseApproveResponse.
   */
  @POST("primaryOrder/approve")
  Call<OrderApproveResponse> approvePrimaryOrder(
      @Header("Authorization") String bearerToken, @Body ApproveDisapproveDTO approveDisapproveDTO);

  @POST("primaryOrder/add")
  Call<BaseAddResponse> addPrimaryOrder(
      @Header("Authorization") String bearerToken, @Body PrimaryOrderDTO primaryOrderDTO);

  @POST("primaryOrder/edit")
  Call<BaseAddResponse> editPrimaryOrder(
      @Header("Authorization") String bearerToken, @Body PrimaryOrderDTO primaryOrderDTO);

  /**
   * Preview posts a PrimaryOrderDTO and gets back the details response type that fetching by id
   * returns, with no id in the path.
   */
  @POST("primaryOrder/preview")
  Call<PrimaryOrderDetailsResponse> previewPrimaryOrder(
      @Body PrimaryOrderDTO primaryOrderDTO);

  /**
   * Reorder posts a whole PrimaryOrderDTO and returns a BaseAddResponse, like add.
   */
  @POST("primaryOrder/reOrder")
  Call<BaseAddResponse> reOrderPrimaryOrder(
      @Body PrimaryOrderDTO primaryOrderDTO);
}
