package com.dalveno.generic.response;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderListResponseData extends BaseListStatResponseData {

    @SerializedName("content")
    private List<PrimaryOrderDTO> mContent;

    @JsonProperty("content")
    public List<PrimaryOrderDTO> getContent() {
        return mContent;
    }

    public void setContent(List<PrimaryOrderDTO> content) {
        this.mContent = content;
    }
}
