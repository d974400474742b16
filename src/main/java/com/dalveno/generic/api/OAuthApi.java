/*
 * Declares two form-encoded Retrofit calls to the same token endpoint. One requests a token from
 * user credentials plus client, OS and app details, and the other renews a token with a refresh
 * token. Both take the Authorization header value from the caller.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.response.OAuthTokenResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * OAuth API
 */
public interface OAuthApi {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> requestToken(@Header("Authorization") String auth,
                                          @Field("grant_type") String grantType,
                                          @Field("username") String userName,
                                          @Field("password") String password,
                                          @Field("client_type") String clientType,
                                          @Field("client_uuid") String clientUUID,
                                          @Field("os") String os,
                                          @Field("os_version") String osVersion,
                                          @Field("app_version") String appVersion,
                                          @Field("app_version_name") String appVersionName);

    /**
     * Only the grant type and the refresh token are sent as form fields here.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> refreshToken(@Header("Authorization") String auth,
                                          @Field("grant_type") String grantType,
                                          @Field("refresh_token") String refreshToken);

}
