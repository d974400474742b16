package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductStockDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentStockOfProductsListResponseData {

    @SerializedName("content")
    private List<ProductStockDTO> mContent;

    @JsonProperty("content")
    public List<ProductStockDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ProductStockDTO> content) {
        this.mContent = content;
    }
}
