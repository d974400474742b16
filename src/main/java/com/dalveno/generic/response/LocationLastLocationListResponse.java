package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationLastLocationListResponse extends BaseResponse {

    @SerializedName("Data")
    private LocationLastLocationListResponseData mData;

    @JsonProperty("Data")
    public LocationLastLocationListResponseData getData() {
        return mData;
    }

    public void setData(LocationLastLocationListResponseData data) {
        this.mData = data;
    }
}
