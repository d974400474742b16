/*
 * Declares Retrofit calls to list users, fetch the self record with the caller's Authorization
 * value and change a password.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserSelfResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * User API
 */
public interface UserApi {

    @POST("user/list")
    Call<UserListResponse> list(@Body SearchCriteriaDTO json);

    /**
     * Only this call takes an Authorization parameter, and it is a GET with no body.
     */
    @GET("user/self")
    Call<UserSelfResponse> getSelf(@Header("Authorization") String auth);

    /**
     * The password change DTO is posted as the body, and the reply is a success response.
     */
    @POST("user/changePassword")
    Call<BaseSuccessResponse> changePassword(@Body ChangePasswordDTO changePassword);

}
