/*
 * Declares a Retrofit call that posts search criteria to fetch monthly KPI figures for each
 * person.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * KPI API
 */
public interface KpiApi {

    /**
     * The criteria are sent as the body, and the reply is the person-wise monthly KPI response.
     */
    @POST("kpi/personWiseMonthlyKpi")
    Call<PersonWiseMonthlyKpiResponse> getPersonWiseMonthlyKpi(@Body SearchCriteriaDTO json);
}
