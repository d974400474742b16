package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitStatusDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitStatusListResponseData {

    @SerializedName("content")
    private List<VisitStatusDTO> mContent;

    @JsonProperty("content")
    public List<VisitStatusDTO> getContent() {
        return mContent;
    }

    public void setContent(List<VisitStatusDTO> content) {
        this.mContent = content;
    }
}
