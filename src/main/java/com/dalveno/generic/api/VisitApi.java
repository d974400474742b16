/*
 * Declares Retrofit calls to list, fetch, approve and add visits. List, fetch and approve take the
 * caller's Authorization value, and approval posts an approve/disapprove DTO and replies with the
 * approve response.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.VisitDetailsResponse;
import com.dalveno.generic.response.VisitListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Visit API
 */
public interface VisitApi {

    @POST("visit/list")
    Call<VisitListResponse> list(@Header("Authorization") String auth, @Body SearchCriteriaDTO json);

    /**
     * The id fills the path segment unencoded, and a null id makes Retrofit throw.
     */
    @GET("visit/{id}")
    Call<VisitDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id, @Header("Authorization") String auth);

    @POST("visit/approve")
    Call<BaseApproveResponse> approve(@Header("Authorization") String auth, @Body ApproveDisapproveDTO approveDisapprove);

    /**
     * Add posts the visit DTO without an Authorization parameter and replies with the shared add
     * response.
     */
    @POST("visit/add")
    Call<BaseAddResponse> add(@Body VisitDTO json);
}
