package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private TourPlanDetailsResponseData mData;

    @JsonProperty("Data")
    public TourPlanDetailsResponseData getData() {
        return mData;
    }

    public void setData(TourPlanDetailsResponseData data) {
        this.mData = data;
    }
}
