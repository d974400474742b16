package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDeliveryListResponseData mData;

    @JsonProperty("Data")
    public DistributorDeliveryListResponseData getData() {
        return mData;
    }

    public void setData(DistributorDeliveryListResponseData data) {
        this.mData = data;
    }
}
