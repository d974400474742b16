package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private PrimaryOrderDetailsResponseData mData;

    @JsonProperty("Data")
    public PrimaryOrderDetailsResponseData getData() {
        return mData;
    }

    public void setData(PrimaryOrderDetailsResponseData data) {
        this.mData = data;
    }
}
