package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentStockOfProductsListResponse extends BaseResponse {

    @SerializedName("Data")
    private CurrentStockOfProductsListResponseData mData;

    @JsonProperty("Data")
    public CurrentStockOfProductsListResponseData getData() {
        return mData;
    }

    public void setData(CurrentStockOfProductsListResponseData data) {
        this.mData = data;
    }
}
