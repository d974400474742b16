/*
 * Declares a Retrofit call that posts search criteria, with the caller's Authorization value, to
 * list organization settings.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Organization Settings API
 */
public interface OrganizationSettingsApi {

    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @POST("organizationSettings/list")
    Call<OrganizationSettingsListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);
}
