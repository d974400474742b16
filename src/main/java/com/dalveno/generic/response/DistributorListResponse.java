package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorListResponseData mData;

    @JsonProperty("Data")
    public DistributorListResponseData getData() {
        return mData;
    }

    public void setData(DistributorListResponseData data) {
        this.mData = data;
    }
}
