/*
 * Retrofit endpoints to fetch one distributor by numeric id, list distributors by search criteria
 * or by market, and edit a distributor. The list and edit calls carry an Authorization header,
 * while the single fetch sends only the path id.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorApi {
  /**
   * Retrofit rejects a null id while building the request, because path parameters must not be
   * null.
   */
  @GET("distributor/{id}")
  Call<DistributorDetailsResponse> getDistributor(@Path(value = "id", encoded = true) Long id);

  @POST("distributor/list")
  Call<DistributorListResponse> listDistributors(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("distributor/listByMarket")
  Call<DistributorListResponse> listDistributorsByMarket(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("distributor/edit")
  Call<BaseAddResponse> editDistributor(
      @Header("Authorization") String bearerToken, @Body DistributorDTO distributorDTO);
}
