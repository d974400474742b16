/*
 * Lists distributor return products with a single POST of a SearchCriteriaDTO, sending no
 * Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorReturnProductListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DistributorReturnProductApi {
  @POST("distributorReturnProduct/list")
  Call<DistributorReturnProductListResponse> listDistributorReturnProducts(
      @Body SearchCriteriaDTO searchCriteriaDTO);
}
