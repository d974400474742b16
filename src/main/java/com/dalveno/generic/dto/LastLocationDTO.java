package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LastLocationDTO extends BaseEntityDTO {

    @SerializedName("UserName")
    private String mUserName;

    @SerializedName("Latitude")
    private Double mLatitude;

    @SerializedName("Longitude")
    private Double mLongitude;

    @SerializedName("LocationTime")
    private String mLocationTime;

    @JsonProperty("UserName")
    public String getUserName() {
        return mUserName;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    @JsonProperty("LocationTime")
    public String getLocationTime() {
        return mLocationTime;
    }
}
