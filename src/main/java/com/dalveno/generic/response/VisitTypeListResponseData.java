package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitTypeListResponseData {

    @SerializedName("content")
    private List<VisitTypeDTO> mContent;

    @JsonProperty("content")
    public List<VisitTypeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<VisitTypeDTO> content) {
        this.mContent = content;
    }
}
