package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitListResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitListResponseData mData;

    @JsonProperty("Data")
    public VisitListResponseData getData() {
        return mData;
    }

    public void setData(VisitListResponseData data) {
        this.mData = data;
    }
}
