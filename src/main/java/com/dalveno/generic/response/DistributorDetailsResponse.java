package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDetailsResponseData mData;

    @JsonProperty("Data")
    public DistributorDetailsResponseData getData() {
        return mData;
    }

    public void setData(DistributorDetailsResponseData data) {
        this.mData = data;
    }
}
