/*
 * Declares a Retrofit call that posts search criteria to the billing organization list-for-user
 * endpoint.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BillingOrganizationListForUserResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Billing Organization API
 */
public interface BillingOrganizationApi {

    /**
     * The criteria object is sent as the request body, and a null argument makes Retrofit throw.
     */
    @POST("billingOrganization/listForUser")
    Call<BillingOrganizationListForUserResponse> listForUser(@Body SearchCriteriaDTO json);
}
