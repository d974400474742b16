package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlannedUserDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanUserListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<TourPlannedUserDTO> mContent;

    @JsonProperty("content")
    public List<TourPlannedUserDTO> getContent() {
        return mContent;
    }
}
