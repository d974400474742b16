/*
 * Lists products with one POST carrying the caller's Authorization header and a SearchCriteriaDTO
 * body; the returned Call does nothing until executed or enqueued.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Interface for the APIs related to the Product(s)
 *
 */
public interface ProductApi {
  @POST("product/list")
  Call<ProductListResponse> listProducts(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);
}
