package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketListResponseData {

    @SerializedName("content")
    private List<MarketDTO> mContent;

    @JsonProperty("content")
    public List<MarketDTO> getContent() {
        return mContent;
    }

    public void setContent(List<MarketDTO> content) {
        this.mContent = content;
    }
}
