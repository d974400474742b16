/*
 * Lists expense purposes with one POST of a SearchCriteriaDTO and no Authorization header,
 * returning a Call to be executed or enqueued.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpensePurposeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExpensePurposeApi {
  @POST("expensePurpose/list")
  Call<ExpensePurposeListResponse> listExpensePurposes(
      @Body SearchCriteriaDTO expensePurposeSearchCriteriaDTO);
}
