/*
 * Declares a Retrofit call that posts search criteria to list expense types.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Expense Type API
 */
public interface ExpenseTypeApi {
    /**
     * A null criteria argument makes Retrofit throw, because a body value is required.
     */
    @POST("expenseType/list")
    Call<ExpenseTypeListResponse> list(@Body SearchCriteriaDTO json);
}
