/*
 * Retrofit endpoints to list, add and edit user leave entries, none of which sends an
 * Authorization header. Add and edit post the same UserLeaveDTO and both return a BaseAddResponse.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.UserLeaveListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserLeaveApi {

  @POST("userLeave/list")
  Call<UserLeaveListResponse> listUserLeaves(@Body SearchCriteriaDTO searchCriteriaDTO);

  @POST("userLeave/add")
  Call<BaseAddResponse> addUserLeave(@Body UserLeaveDTO dto);

  @POST("userLeave/edit")
  Call<BaseAddResponse> editUserLeave(@Body UserLeaveDTO dto);
}
