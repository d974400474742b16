package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingLocationDTO extends BaseEntityDTO {

    @SerializedName("Latitude")
    private Double mLatitude;

    @SerializedName("Longitude")
    private Double mLongitude;

    @SerializedName("LocationTime")
    private String mLocationTime;

    @SerializedName("Event")
    private String mEvent;

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    @JsonProperty("LocationTime")
    public String getLocationTime() {
        return mLocationTime;
    }

    public void setLocationTime(String locationTime) {
        this.mLocationTime = locationTime;
    }

    public void setEvent(String event) {
        this.mEvent = event;
    }
}
