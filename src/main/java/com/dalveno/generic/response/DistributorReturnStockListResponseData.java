package com.dalveno.generic.response;

import com.dalveno.generic.dto.ReturnStockDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnStockListResponseData {

    @SerializedName("content")
    private List<ReturnStockDTO> mContent;

    @JsonProperty("content")
    public List<ReturnStockDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ReturnStockDTO> content) {
        this.mContent = content;
    }
}
