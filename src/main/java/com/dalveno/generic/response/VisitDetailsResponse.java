package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitDetailsResponseData mData;

    @JsonProperty("Data")
    public VisitDetailsResponseData getData() {
        return mData;
    }

    public void setData(VisitDetailsResponseData data) {
        this.mData = data;
    }
}
