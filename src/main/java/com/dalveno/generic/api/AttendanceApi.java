/*
 * Retrofit endpoints for listing attendance records and attendance users and for adding or editing
 * one attendance entry. Each method returns an unexecuted Call that the caller must run with
 * execute or enqueue.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceUserListResponse;
import com.dalveno.generic.response.BaseAddResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AttendanceApi {

  @POST("attendance/list")
  Call<AttendanceListResponse> listAttendance(@Body SearchCriteriaDTO searchCriteriaDTO);

  /**
   * The token string is sent verbatim as the Authorization header, so the caller supplies any
   * scheme prefix itself; add uses the same header, while list and edit send only their bodies.
   */
  @POST("attendance/userList")
  Call<AttendanceUserListResponse> listAttendanceUsers(
      @Header("Authorization") String bearerToken, @Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("attendance/add")
  Call<BaseAddResponse> addAttendance(
      @Header("Authorization") String bearerToken, @Body UserAttendanceDTO dto);

  @POST("attendance/edit")
  Call<BaseAddResponse> editAttendance(@Body UserAttendanceDTO dto);
}
