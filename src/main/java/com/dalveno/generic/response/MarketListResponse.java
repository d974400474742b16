package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketListResponse extends BaseResponse {

    @SerializedName("Data")
    private MarketListResponseData mData;

    @JsonProperty("Data")
    public MarketListResponseData getData() {
        return mData;
    }

    public void setData(MarketListResponseData data) {
        this.mData = data;
    }
}
