/*
 * Declares Retrofit calls for customer records: listing by search criteria, fetching one by id,
 * adding and editing. List, add and edit send an Authorization header value supplied by the
 * caller, and the detail fetch takes only the id.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerAddResponse;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer API
 */
public interface CustomerApi {
    @POST("customer/list")
    Call<CustomerListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    /**
     * The id fills the {id} path segment as is because encoded is true; a null id makes Retrofit
     * throw before any request.
     */
    @GET("customer/{id}")
    Call<CustomerDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("customer/edit")
    Call<BaseAddResponse> edit(@Header("Authorization") String auth, @Body CustomerDTO json);

    /**
     * Add replies with its own response type, while edit shares the generic add response.
     */
    @POST("customer/add")
    Call<CustomerAddResponse> add(@Header("Authorization") String auth, @Body CustomerDTO customer);


}
