package com.dalveno.generic.response;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderListResponseData extends BaseListStatResponseData {

    @SerializedName("content")
    private List<SecondaryOrderDTO> mContent;

    @JsonProperty("content")
    public List<SecondaryOrderDTO> getContent() {
        return mContent;
    }

    public void setContent(List<SecondaryOrderDTO> content) {
        this.mContent = content;
    }
}
