package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationUserLocationListResponse extends BaseResponse {

    @SerializedName("Data")
    private LocationUserLocationListResponseData mData;

    @JsonProperty("Data")
    public LocationUserLocationListResponseData getData() {
        return mData;
    }

    public void setData(LocationUserLocationListResponseData data) {
        this.mData = data;
    }
}
