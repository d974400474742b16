package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDeliveryAdviceResponseData mData;

    @JsonProperty("Data")
    public DistributorDeliveryAdviceResponseData getData() {
        return mData;
    }

    public void setData(DistributorDeliveryAdviceResponseData data) {
        this.mData = data;
    }
}
