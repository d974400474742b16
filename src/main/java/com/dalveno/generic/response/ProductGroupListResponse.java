package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductGroupListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductGroupListResponseData mData;

    @JsonProperty("Data")
    public ProductGroupListResponseData getData() {
        return mData;
    }

    public void setData(ProductGroupListResponseData data) {
        this.mData = data;
    }
}
