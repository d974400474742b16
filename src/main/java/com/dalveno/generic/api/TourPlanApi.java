/*
 * Retrofit endpoints for tour plans: list users, approve, add, edit and fetch details. List,
 * approve and details carry an Authorization header, while add and edit post only a TourPlanDTO.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.TourPlanDetailsResponse;
import com.dalveno.generic.response.TourPlanUserListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TourPlanApi {
  @POST("tourPlan/userList")
  Call<TourPlanUserListResponse> listTourPlanUsers(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("tourPlan/approve")
  Call<BaseApproveResponse> approveTourPlan(@Header("Authorization") String bearerToken,
                                               @Body ApproveDisapproveDTO approveDisapproveDTO);

  @POST("tourPlan/add")
  Call<BaseAddResponse> addTourPlan(@Body TourPlanDTO dto);

  @POST("tourPlan/edit")
  Call<BaseAddResponse> editTourPlan(@Body TourPlanDTO dto);

  /**
   * Details are selected by the query parameters UserId, Month and Year, spelled with exactly
   * those capitals. Month and year are primitive ints, so they are always sent, while a null
   * userId makes Retrofit leave that parameter out.
   */
  @GET("tourPlan/details")
  Call<TourPlanDetailsResponse> getTourPlanDetails(@Header("Authorization") String bearerToken,
                                                      @Query("UserId") Long userId, @Query("Month") int month, @Query("Year") int year);
}
