package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderApproveResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderApproveResponseData mData;

    @JsonProperty("Data")
    public OrderApproveResponseData getData() {
        return mData;
    }

    public void setData(OrderApproveResponseData data) {
        this.mData = data;
    }
}
