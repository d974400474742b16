/*
 * Lists product groups with one POST of a SearchCriteriaDTO and no Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductGroupApi {
  @POST("productGroup/list")
  Call<ProductGroupListResponse> listProductGroups(@Body SearchCriteriaDTO searchCriteriaDTO);
}
