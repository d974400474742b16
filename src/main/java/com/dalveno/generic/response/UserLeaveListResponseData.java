package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveListResponseData {

    @SerializedName("content")
    private List<UserLeaveDTO> mContent;

    @JsonProperty("content")
    public List<UserLeaveDTO> getContent() {
        return mContent;
    }

    public void setContent(List<UserLeaveDTO> content) {
        this.mContent = content;
    }
}
