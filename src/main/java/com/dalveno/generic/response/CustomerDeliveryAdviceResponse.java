package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDeliveryAdviceResponseData mData;

    @JsonProperty("Data")
    public CustomerDeliveryAdviceResponseData getData() {
        return mData;
    }

    public void setData(CustomerDeliveryAdviceResponseData data) {
        this.mData = data;
    }
}
