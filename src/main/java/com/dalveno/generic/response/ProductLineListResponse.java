package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductLineListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductLineListResponseData mData;

    @JsonProperty("Data")
    public ProductLineListResponseData getData() {
        return mData;
    }

    public void setData(ProductLineListResponseData data) {
        this.mData = data;
    }
}
