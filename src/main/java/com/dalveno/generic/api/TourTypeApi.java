/*
 * Lists tour types with one POST of a SearchCriteriaDTO and no Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TourTypeApi {
  @POST("tourType/list")
  Call<TourTypeListResponse> listTourTypes(@Body SearchCriteriaDTO searchCriteriaDTO);
}
