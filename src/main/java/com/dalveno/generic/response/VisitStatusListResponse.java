package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitStatusListResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitStatusListResponseData mData;

    @JsonProperty("Data")
    public VisitStatusListResponseData getData() {
        return mData;
    }

    public void setData(VisitStatusListResponseData data) {
        this.mData = data;
    }
}
