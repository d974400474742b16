package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitListResponseData {

    @SerializedName("content")
    private List<VisitDTO> mContent;

    @JsonProperty("content")
    public List<VisitDTO> getContent() {
        return mContent;
    }

    public void setContent(List<VisitDTO> content) {
        this.mContent = content;
    }
}
