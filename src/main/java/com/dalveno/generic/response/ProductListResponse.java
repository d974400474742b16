package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductListResponseData mData;

    @JsonProperty("Data")
    public ProductListResponseData getData() {
        return mData;
    }

    public void setData(ProductListResponseData data) {
        this.mData = data;
    }
}
