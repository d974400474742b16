/*
 * Declares Retrofit calls to list notice board entries by search criteria and to fetch one entry
 * by id.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.NoticeBoardDetailsResponse;
import com.dalveno.generic.response.NoticeBoardListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Notice Board API
 */
public interface NoticeBoardApi {

    @POST("noticeBoard/list")
    Call<NoticeBoardListResponse> list(@Body SearchCriteriaDTO json);

    /**
     * The id fills the path segment unencoded, and this call takes no Authorization parameter.
     */
    @GET("noticeBoard/{id}")
    Call<NoticeBoardDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);
}
