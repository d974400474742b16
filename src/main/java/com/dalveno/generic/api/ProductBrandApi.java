/*
 * Lists product brands with a single POST of a SearchCriteriaDTO, sending no Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductBrandApi {
  @POST("productBrand/list")
  Call<ProductBrandListResponse> listProductBrands(@Body SearchCriteriaDTO searchCriteriaDTO);
}
