/*
 * Three report endpoints for the sales, miscSales and productSales target achievement reports.
 * Each posts a SearchCriteriaDTO, sends no Authorization header and returns the same
 * TargetAchievementReportResponse type, so callers can handle all three results alike.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TargetAchievementReportResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TargetAchievementApi {
  @POST("targetAchievement/salesTargetAchievement")
  Call<TargetAchievementReportResponse> salesTargetAchievementReport(
      @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("targetAchievement/miscSalesTargetAchievement")
  Call<TargetAchievementReportResponse> miscSalesTargetAchievementReport(
      @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("targetAchievement/productSalesTargetAchievement")
  Call<TargetAchievementReportResponse> productSalesTargetAchievementReport(
      @Body SearchCriteriaDTO searchCriteriaDTO);
}
