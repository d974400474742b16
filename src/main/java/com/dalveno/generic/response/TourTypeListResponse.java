package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private TourTypeListResponseData mData;

    @JsonProperty("Data")
    public TourTypeListResponseData getData() {
        return mData;
    }

    public void setData(TourTypeListResponseData data) {
        this.mData = data;
    }
}
