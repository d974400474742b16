package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceUserListResponse extends BaseResponse {

    @SerializedName("Data")
    private AttendanceUserListResponseData mData;

    @JsonProperty("Data")
    public AttendanceUserListResponseData getData() {
        return mData;
    }

    public void setData(AttendanceUserListResponseData data) {
        this.mData = data;
    }
}
