package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderListResponse extends BaseResponse {

    @SerializedName("Data")
    private PrimaryOrderListResponseData mData;

    @JsonProperty("Data")
    public PrimaryOrderListResponseData getData() {
        return mData;
    }

    public void setData(PrimaryOrderListResponseData data) {
        this.mData = data;
    }
}
