package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourTypeListResponseData {

    @SerializedName("content")
    private List<TourTypeDTO> mContent;

    @JsonProperty("content")
    public List<TourTypeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<TourTypeDTO> content) {
        this.mContent = content;
    }
}
