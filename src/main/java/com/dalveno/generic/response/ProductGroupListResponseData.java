package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductGroupDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductGroupListResponseData {

    @SerializedName("content")
    private List<ProductGroupDTO> mContent;

    @JsonProperty("content")
    public List<ProductGroupDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ProductGroupDTO> content) {
        this.mContent = content;
    }
}
