package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductBrandListResponseData {

    @SerializedName("content")
    private List<ProductBrandDTO> mContent;

    @JsonProperty("content")
    public List<ProductBrandDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ProductBrandDTO> content) {
        this.mContent = content;
    }
}
