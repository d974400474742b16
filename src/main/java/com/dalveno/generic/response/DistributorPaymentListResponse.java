package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorPaymentListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorPaymentListResponseData mData;

    @JsonProperty("Data")
    public DistributorPaymentListResponseData getData() {
        return mData;
    }

    public void setData(DistributorPaymentListResponseData data) {
        this.mData = data;
    }
}
