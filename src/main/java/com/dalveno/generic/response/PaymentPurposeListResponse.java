package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPurposeListResponse extends BaseResponse {

    @SerializedName("Data")
    private PaymentPurposeListResponseData mData;

    @JsonProperty("Data")
    public PaymentPurposeListResponseData getData() {
        return mData;
    }

    public void setData(PaymentPurposeListResponseData data) {
        this.mData = data;
    }
}
