package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductLineDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductLineListResponseData {

    @SerializedName("content")
    private List<ProductLineDTO> mContent;

    @JsonProperty("content")
    public List<ProductLineDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ProductLineDTO> content) {
        this.mContent = content;
    }
}
