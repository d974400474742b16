package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorReturnListResponseData mData;

    @JsonProperty("Data")
    public DistributorReturnListResponseData getData() {
        return mData;
    }

    public void setData(DistributorReturnListResponseData data) {
        this.mData = data;
    }
}
