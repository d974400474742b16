package com.dalveno.generic.response;

import com.dalveno.generic.dto.TargetAchievementDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetAchievementReportResponseData {

    @SerializedName("content")
    private List<TargetAchievementDTO> mContent;

    @JsonProperty("content")
    public List<TargetAchievementDTO> getContent() {
        return mContent;
    }

    public void setContent(List<TargetAchievementDTO> content) {
        this.mContent = content;
    }
}
