/*
 * Retrofit endpoints to list, fetch, add and edit expense claims, none of which sends an
 * Authorization header. Add and edit post the same ExpenseClaimDTO and both return a
 * BaseAddResponse.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.ExpenseClaimDetailsResponse;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ExpenseClaimApi {

  @POST("expenseClaim/list")
  Call<ExpenseClaimListResponse> listExpenseClaims(
      @Body SearchCriteriaDTO expenseClaimSearchCriteriaDTO);

  @POST("expenseClaim/edit")
  Call<BaseAddResponse> editExpenseClaim(@Body ExpenseClaimDTO expenseClaimDTO);

  /**
   * A null id makes Retrofit throw IllegalArgumentException while building the request, before any
   * network call.
   */
  @GET("expenseClaim/{id}")
  Call<ExpenseClaimDetailsResponse> getExpenseClaim(
	      @Path(value = "id", encoded = true) Long id);

  @POST("expenseClaim/add")
  Call<BaseAddResponse> addExpenseClaim(@Body ExpenseClaimDTO expenseClaimDTO);
}
