package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorStockListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorStockListResponseData mData;

    @JsonProperty("Data")
    public DistributorStockListResponseData getData() {
        return mData;
    }

    public void setData(DistributorStockListResponseData data) {
        this.mData = data;
    }
}
