package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderListResponse extends BaseResponse {

    @SerializedName("Data")
    private SecondaryOrderListResponseData mData;

    @JsonProperty("Data")
    public SecondaryOrderListResponseData getData() {
        return mData;
    }

    public void setData(SecondaryOrderListResponseData data) {
        this.mData = data;
    }
}
