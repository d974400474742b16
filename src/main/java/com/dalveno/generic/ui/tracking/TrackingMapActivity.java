/*
 * Draws one user's tracked route for a chosen day. The user and the day come from the
 * USER_DETAILS_KEY and CALENDAR_KEY extras. Each onRefresh sends the user id and the day,
 * formatted by DateUtils.formatIsoDate, to LocationApi.listUserLocations. The returned points are
 * stored in locations, and onMapLoaded clears the map, adds a marker per point titled with its
 * time, joins the points with a polyline in list order and fits the camera to them. onMapLoaded is
 * also the MapActivity override and draws only once googleMap is set.
 */
package com.dalveno.generic.ui.tracking;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalveno.generic.api.LocationApi;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.LocationUserLocationListResponse;
import com.dalveno.generic.response.LocationUserLocationListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.MapActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TrackingMapActivity extends MapActivity {

    /**
     * Whose route is shown; while it is null, fetchUserLocations sends nothing.
     */
    private UserDTO user;
    /**
     * Day the route is requested for, sent to the server as an ISO date string.
     */
    private Calendar selectedDate;
    private List<TrackingLocationDTO> locations;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tracking_map);
    }

    @Override
    protected void onMapLoaded() {
        if(googleMap != null) {
            // The map is cleared before the emptiness check, so an empty response removes the
            // previous route.
            googleMap.clear();

            if(DataUtils.isNotEmptyCollection(locations)){
                final List<LatLng> points = new ArrayList<>();

                for(TrackingLocationDTO item : locations){
                    if(item != null){
                        // location
                        final LatLng point = new LatLng(item.getLatitude(), item.getLongitude());
                        points.add(point);

                        // marker
                        final String title = String.format("%s", item.getLocationTime());
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(point)
                                .title(title)
                                .icon(BitmapDescriptorFactory.defaultMarker());
                        googleMap.addMarker(markerOptions);
                    }
                }

                // The line, camera move and location layer run only when at least one non-null
                // point exists.
                if(DataUtils.isNotEmptyCollection(points)){
                    // draw polyline
                    PolylineOptions polyLineOptions = new PolylineOptions()
                            .clickable(true)
                            .addAll(points)
                            .color(getResources().getColor(R.color.colorMapLine));

                    // The line follows the order in which the server returned the points, so that
                    // order decides the drawn route.
                    googleMap.addPolyline(polyLineOptions);

                    // zoom to fit route in the map
                    LatLngBounds bounds = buildBounds(points);
                    // Uses 8 pixels of padding, tighter than the 16 used on the last-location map.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 8));

                    // show my current location button if permission granted
                    final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
                    // This sits inside the points check, so with no route the location layer is
                    // not turned on here.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    }
                }
            }


        }
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // A missing key leaves that field null, and both values are cast straight to their types.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // get selected date and user
            selectedDate = (Calendar) bundle.get("CALENDAR_KEY");
            user = (UserDTO) bundle.get("USER_DETAILS_KEY");
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchUserLocations();
    }

    private void fetchUserLocations() {
        // Without a user there is no request and no progress indicator, so the map stays as it
        // was.
        if(user == null) return;

        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setUserId(user.getId());
        searchCriteria.setDate(DateUtils.formatIsoDate(selectedDate));
        LocationApi locationApi = apiClient.create(LocationApi.class);
        Call<LocationUserLocationListResponse> apiCall = locationApi.listUserLocations(searchCriteria);
        showProgress();
        apiCall.enqueue(new Callback<LocationUserLocationListResponse>() {
            @Override
            public void onResponse(Call<LocationUserLocationListResponse> call, Response<LocationUserLocationListResponse> response) {
                hideProgress();
                // A 401 refreshes the token and shows a notice, but the request is not retried.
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
                        LocationUserLocationListResponse result = mapper.readValue(errorBody, LocationUserLocationListResponse.class);
                        handleLocationResponse(result);
                    } catch (Exception e){
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<LocationUserLocationListResponse> call, Throwable t) {
                // Transport failures hide the progress indicator and show the throwable's message.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void handleLocationResponse(LocationUserLocationListResponse response) {
        try {
            checkResponse(response);
            LocationUserLocationListResponseData responseData = response.getData();
            if(responseData == null) throw new ResponseException("Data");
            List<TrackingLocationDTO> locationList = responseData.getContent();
            // A missing data block or list throws with a short label, which becomes the dialog
            // text below.
            if(locationList == null) throw new ResponseException("Tracking List");
            // An empty list shows a no-data notice under the success title. It still goes on to
            // onMapLoaded, which clears the map.
            if(locationList.size() == 0){
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            // Stored before drawing so a later onMapLoaded call draws the same route.
            locations = locationList;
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
