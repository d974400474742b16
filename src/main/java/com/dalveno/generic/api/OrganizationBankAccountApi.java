/*
 * Declares a Retrofit call that posts search criteria, with the caller's Authorization value, to
 * list organization bank accounts.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Organization Bank Account API
 */
public interface OrganizationBankAccountApi {

    /**
     * A null auth value leaves the header out, but the body must not be null.
     */
    @POST("organizationBankAccount/list")
    Call<OrganizationBankAccountListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);
}
