package com.dalveno.generic.response;

import com.dalveno.generic.dto.LastLocationDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationLastLocationListResponseData {

    @SerializedName("content")
    private List<LastLocationDTO> mContent;

    @JsonProperty("content")
    public List<LastLocationDTO> getContent() {
        return mContent;
    }

    public void setContent(List<LastLocationDTO> content) {
        this.mContent = content;
    }
}
