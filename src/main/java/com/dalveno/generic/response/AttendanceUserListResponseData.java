package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceUserListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<UserAttendanceDTO> mContent;

    @JsonProperty("content")
    public List<UserAttendanceDTO> getContent() {
        return mContent;
    }
}
