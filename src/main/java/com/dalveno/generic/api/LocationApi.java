/*
 * Declares Retrofit calls for tracking locations: fetching last locations, uploading a list of
 * locations and listing user locations. Only the upload takes an Authorization value, and it
 * replies with a generic data response.
 */
package com.dalveno.generic.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;
import com.dalveno.generic.response.LocationLastLocationListResponse;
import com.dalveno.generic.response.LocationUserLocationListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Tracking Location Api
 */
public interface LocationApi {

    /**
     * Both lookups post search criteria, and this one targets the last-location list.
     */
    @POST("location/getLastLocationList")
    Call<LocationLastLocationListResponse> getLastLocations(@Body SearchCriteriaDTO json);

    /**
     * A whole list DTO is sent in one request body along with the caller's Authorization value.
     */
    @POST("location/add")
    Call<DataResponse> add(@Header("Authorization") String auth, @Body TrackingLocationListDTO json);

    @POST("location/userLocationList")
    Call<LocationUserLocationListResponse> listUserLocations(@Body SearchCriteriaDTO json);
}
