package com.dalveno.generic.response;

import com.dalveno.generic.dto.TrackingLocationDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationUserLocationListResponseData {

    @SerializedName("content")
    private List<TrackingLocationDTO> mContent;

    @JsonProperty("content")
    public List<TrackingLocationDTO> getContent() {
        return mContent;
    }

    public void setContent(List<TrackingLocationDTO> content) {
        this.mContent = content;
    }
}
