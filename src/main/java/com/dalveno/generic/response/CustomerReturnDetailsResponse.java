package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerReturnDetailsResponseData mData;

    @JsonProperty("Data")
    public CustomerReturnDetailsResponseData getData() {
        return mData;
    }

    public void setData(CustomerReturnDetailsResponseData data) {
        this.mData = data;
    }
}
