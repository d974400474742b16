package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanUserListResponse extends BaseResponse {

    @SerializedName("Data")
    private TourPlanUserListResponseData mData;

    @JsonProperty("Data")
    public TourPlanUserListResponseData getData() {
        return mData;
    }

    public void setData(TourPlanUserListResponseData data) {
        this.mData = data;
    }
}
