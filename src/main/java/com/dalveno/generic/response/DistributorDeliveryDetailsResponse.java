package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDeliveryDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDeliveryDetailsResponseData mData;

    @JsonProperty("Data")
    public DistributorDeliveryDetailsResponseData getData() {
        return mData;
    }

    public void setData(DistributorDeliveryDetailsResponseData data) {
        this.mData = data;
    }
}
