/*
 * Retrofit endpoints for distributor returns: fetch one by id, list, add, refund and approve, each
 * sending the caller's Authorization header. Add and refund both post a DistributorReturnDTO and
 * return a BaseMultipleAddResponse rather than the BaseAddResponse that other interfaces here use
 * for adds.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.DistributorReturnDetailsResponse;
import com.dalveno.generic.response.DistributorReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorReturnApi {
  @GET("distributorReturn/{id}")
  Call<DistributorReturnDetailsResponse> getDistributorReturn(
      @Path(value = "id", encoded = true) Long id, @Header("Authorization") String bearerToken);

  /**
   * Approval takes a generic ApproveDisapproveDTO, not a DistributorReturnDTO, and returns a
   * BaseApproveResponse.
   */
  @POST("distributorReturn/approve")
  Call<BaseApproveResponse> approveDistributorReturn(@Header("Authorization") String bearerToken,
      @Body ApproveDisapproveDTO approveDisapproveDTO);

  @POST("distributorReturn/list")
  Call<DistributorReturnListResponse> listDistributorReturns(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("distributorReturn/add")
  Call<BaseMultipleAddResponse> addDistributorReturns(@Header("Authorization") String bearerToken,
      @Body DistributorReturnDTO returnDTO);

  /**
   * Refund posts the same DTO type as add to its own path, so at the client only the path
   * distinguishes the two requests.
   */
  @POST("distributorReturn/refund")
  Call<BaseMultipleAddResponse> refundDistributorReturn(@Header("Authorization") String bearerToken,
                                                              @Body DistributorReturnDTO returnDTO);
}
