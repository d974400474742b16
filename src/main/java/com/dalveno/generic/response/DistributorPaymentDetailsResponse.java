package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorPaymentDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorPaymentDetailsResponseData mData;

    @JsonProperty("Data")
    public DistributorPaymentDetailsResponseData getData() {
        return mData;
    }

    public void setData(DistributorPaymentDetailsResponseData data) {
        this.mData = data;
    }
}
