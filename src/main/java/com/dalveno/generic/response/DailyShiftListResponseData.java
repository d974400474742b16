package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyShiftListResponseData {

    @SerializedName("content")
    private List<DailyShiftDTO> mContent;

    @JsonProperty("content")
    public List<DailyShiftDTO> getContent() {
        return mContent;
    }

    public void setContent(List<DailyShiftDTO> content) {
        this.mContent = content;
    }
}
