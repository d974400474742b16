package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDetailsResponseData mData;

    @JsonProperty("Data")
    public CustomerDetailsResponseData getData() {
        return mData;
    }

    public void setData(CustomerDetailsResponseData data) {
        this.mData = data;
    }
}
