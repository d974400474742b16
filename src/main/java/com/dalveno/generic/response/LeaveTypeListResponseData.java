package com.dalveno.generic.response;

import com.dalveno.generic.dto.LeaveTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveTypeListResponseData {

    @SerializedName("content")
    private List<LeaveTypeDTO> mContent;

    @JsonProperty("content")
    public List<LeaveTypeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<LeaveTypeDTO> content) {
        this.mContent = content;
    }
}
