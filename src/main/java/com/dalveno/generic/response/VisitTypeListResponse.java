package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitTypeListResponseData mData;

    @JsonProperty("Data")
    public VisitTypeListResponseData getData() {
        return mData;
    }

    public void setData(VisitTypeListResponseData data) {
        this.mData = data;
    }
}
