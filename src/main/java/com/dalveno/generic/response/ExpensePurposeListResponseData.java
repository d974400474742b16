package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpensePurposeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensePurposeListResponseData {

    @SerializedName("content")
    private List<ExpensePurposeDTO> mContent;

    @JsonProperty("content")
    public List<ExpensePurposeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ExpensePurposeDTO> content) {
        this.mContent = content;
    }
}
