/*
 * Retrofit endpoints for item-wise distributor returns: list, fetch by id, approve, add and edit.
 * None of these methods sends an Authorization header, so each request carries only its body or
 * its path id. Add and edit both post a DistributorItemWiseReturnDTO and both return a
 * BaseAddResponse, so only the path tells the two calls apart.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorItemWiseReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorItemWiseReturnDetailsResponse;
import com.dalveno.generic.response.DistributorItemWiseReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorItemWiseReturnApi {
  @POST("distributorItemWiseReturn/list")
  Call<DistributorItemWiseReturnListResponse> listDistributorItemWiseReturns(@Body SearchCriteriaDTO searchCriteriaDTO);

  @GET("distributorItemWiseReturn/{id}")
  Call<DistributorItemWiseReturnDetailsResponse> getDistributorItemWiseReturn(
      @Path(value = "id", encoded = true) Long id);

  /**
   * Approval posts an ApproveDisapproveDTO instead of the return DTO and answers with a
   * BaseApproveResponse.
   */
  @POST("distributorItemWiseReturn/approve")
  Call<BaseApproveResponse> approveDistributorItemWiseReturn(@Body ApproveDisapproveDTO requestDTO);

  @POST("distributorItemWiseReturn/add")
  Call<BaseAddResponse> addDistributorItemWiseReturn(@Body DistributorItemWiseReturnDTO dto);

  @POST("distributorItemWiseReturn/edit")
  Call<BaseAddResponse> editDistributorItemWiseReturn(@Body DistributorItemWiseReturnDTO dto);
}
