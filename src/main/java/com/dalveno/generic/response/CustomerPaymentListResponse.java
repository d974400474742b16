package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerPaymentListResponseData mData;

    @JsonProperty("Data")
    public CustomerPaymentListResponseData getData() {
        return mData;
    }

    public void setData(CustomerPaymentListResponseData data) {
        this.mData = data;
    }
}
