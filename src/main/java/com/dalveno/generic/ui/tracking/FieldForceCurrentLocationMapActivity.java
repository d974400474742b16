/*
 * Shows the last reported location of field users on a map, with one marker per entry. Each
 * onRefresh sends an empty SearchCriteriaDTO to LocationApi.getLastLocations. The response is
 * checked and its content stored in lastLocations, then onMapLoaded redraws. onMapLoaded is also
 * the MapActivity override and draws only when the list is non-empty and googleMap is set, so data
 * that arrives first stays stored for a later call.
 */
package com.dalveno.generic.ui.tracking;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalveno.generic.api.LocationApi;
import com.dalveno.generic.dto.LastLocationDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.LocationLastLocationListResponse;
import com.dalveno.generic.response.LocationLastLocationListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.MapActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FieldForceCurrentLocationMapActivity extends MapActivity {

    /**
     * Latest list from the server; it is null until the first response passes
     * handleLocationResponse.
     */
    private List<LastLocationDTO> lastLocations;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_field_force_current_location_map);
    }

    @Override
    protected void onMapLoaded() {
        // An empty or null list returns here before clear(), so markers from an earlier load stay
        // on the map.
        if(DataUtils.isNotEmptyCollection(lastLocations)){
            if(googleMap != null) {
                googleMap.clear();

                final List<LatLng> points = new ArrayList<>();

                for(LastLocationDTO item : lastLocations){
                    if(item != null){
                        // location
                        final LatLng point = new LatLng(item.getLatitude(), item.getLongitude());
                        points.add(point);

                        // marker
                        final String title = String.format("%s: %s", item.getUserName(), item.getLocationTime());
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(point)
                                .title(title)
                                .icon(BitmapDescriptorFactory.defaultMarker());
                        googleMap.addMarker(markerOptions);
                    }
                }

                if(DataUtils.isNotEmptyCollection(points)){
                    LatLngBounds bounds = buildBounds(points);
                    // Fits the camera around every marker with 16 pixels of padding.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16));
                }
                final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
                // The Maps API throws a SecurityException if the location layer is enabled without
                // fine-location permission, so it is turned on only when the permission is
                // granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
        }

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchLastLocations();
    }

    private void fetchLastLocations(){
        // A new Retrofit client and API proxy are built on each refresh.
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        LocationApi locationApi = apiClient.create(LocationApi.class);
        // The criteria object is left empty, so no user or date is set on the request.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        Call<LocationLastLocationListResponse> apiCall = locationApi.getLastLocations(searchCriteria);
        showProgress();
        apiCall.enqueue(new Callback<LocationLastLocationListResponse>() {
            @Override
            public void onResponse(Call<LocationLastLocationListResponse> call, Response<LocationLastLocationListResponse> response) {
                hideProgress();
                // On 401 the token is refreshed and the user is told, but this request is not
                // resent. A later refresh fetches the data.
                if(response.code() == 401){
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e){
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if(response.isSuccessful() || response.body() != null){
                    handleLocationResponse(response.body());
                } else {
                    try {
                        // An error body is parsed as the same response type so it goes through the
                        // same checks. A parse failure is logged and shown in an error dialog.
                        String errorBody = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        LocationLastLocationListResponse result = mapper.readValue(errorBody, LocationLastLocationListResponse.class);
                        handleLocationResponse(result);
                    } catch (Exception e){
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<LocationLastLocationListResponse> call, Throwable t) {
                // Network and conversion failures end here. Both callbacks hide the progress
                // indicator before anything else.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handleLocationResponse(LocationLastLocationListResponse response) {
        try {
            // Any failure from checkResponse, a missing data block or a missing list is caught
            // below and shown as an error dialog with the exception's message.
            checkResponse(response);
            LocationLastLocationListResponseData responseData = response.getData();
            if(responseData == null) throw new ResponseException("Data");
            List<LastLocationDTO> locationList = responseData.getContent();
            if(locationList == null) throw new ResponseException("List");
            // The list is stored before drawing so a later onMapLoaded call can redraw from it.
            lastLocations = locationList;
            onMapLoaded();
        }catch (Exception ex){
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
