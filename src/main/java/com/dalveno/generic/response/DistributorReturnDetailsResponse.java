package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorReturnDetailsResponseData mData;

    @JsonProperty("Data")
    public DistributorReturnDetailsResponseData getData() {
        return mData;
    }

    public void setData(DistributorReturnDetailsResponseData data) {
        this.mData = data;
    }
}
