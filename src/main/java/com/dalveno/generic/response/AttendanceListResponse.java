package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceListResponse extends BaseResponse {

    @SerializedName("Data")
    private AttendanceListResponseData mData;

    @JsonProperty("Data")
    public AttendanceListResponseData getData() {
        return mData;
    }

    public void setData(AttendanceListResponseData data) {
        this.mData = data;
    }
}
