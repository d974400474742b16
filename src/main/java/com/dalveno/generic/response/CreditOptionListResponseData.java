package com.dalveno.generic.response;

import com.dalveno.generic.dto.CreditOptionDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOptionListResponseData {

    @SerializedName("content")
    private List<CreditOptionDTO> mContent;

    @JsonProperty("content")
    public List<CreditOptionDTO> getContent() {
        return mContent;
    }

    public void setContent(List<CreditOptionDTO> content) {
        this.mContent = content;
    }
}
