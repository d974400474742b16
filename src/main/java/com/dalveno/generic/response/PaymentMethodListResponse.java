package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodListResponse extends BaseResponse {

    @SerializedName("Data")
    private PaymentMethodListResponseData mData;

    @JsonProperty("Data")
    public PaymentMethodListResponseData getData() {
        return mData;
    }

    public void setData(PaymentMethodListResponseData data) {
        this.mData = data;
    }
}
