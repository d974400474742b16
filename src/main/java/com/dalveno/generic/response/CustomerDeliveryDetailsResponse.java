package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDeliveryDetailsResponseData mData;

    @JsonProperty("Data")
    public CustomerDeliveryDetailsResponseData getData() {
        return mData;
    }

    public void setData(CustomerDeliveryDetailsResponseData data) {
        this.mData = data;
    }
}
