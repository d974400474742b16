/*
 * Retrofit endpoints for daily TaDa claims: one POST lists claims matching a SearchCriteriaDTO and
 * one POST manages a single DailyTaDaClaimDTO, with neither sending an Authorization header.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DailyTaDaClaimListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyTaDaClaimApi {
  @POST("dailyTaDaClaim/list")
  Call<DailyTaDaClaimListResponse> listDailyTaDaClaims(
      @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("dailyTaDaClaim/manage")
  Call<BaseAddResponse> manageDailyTaDaClaim(@Body DailyTaDaClaimDTO dailyTaDaClaim);
}
