package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnStockListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorReturnStockListResponseData mData;

    @JsonProperty("Data")
    public DistributorReturnStockListResponseData getData() {
        return mData;
    }

    public void setData(DistributorReturnStockListResponseData data) {
        this.mData = data;
    }
}
