/*
 * Lists product lines with one POST of a SearchCriteriaDTO and no Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductLineApi {

  @POST("productLine/list")
  Call<ProductLineListResponse> listProductLines(@Body SearchCriteriaDTO searchCriteriaDTO);
}
