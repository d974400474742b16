package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private SecondaryOrderDetailsResponseData mData;

    @JsonProperty("Data")
    public SecondaryOrderDetailsResponseData getData() {
        return mData;
    }

    public void setData(SecondaryOrderDetailsResponseData data) {
        this.mData = data;
    }
}
