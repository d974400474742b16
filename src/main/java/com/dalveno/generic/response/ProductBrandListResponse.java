package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductBrandListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductBrandListResponseData mData;

    @JsonProperty("Data")
    public ProductBrandListResponseData getData() {
        return mData;
    }

    public void setData(ProductBrandListResponseData data) {
        this.mData = data;
    }
}
