package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerPaymentDetailsResponseData mData;

    @JsonProperty("Data")
    public CustomerPaymentDetailsResponseData getData() {
        return mData;
    }

    public void setData(CustomerPaymentDetailsResponseData data) {
        this.mData = data;
    }
}
