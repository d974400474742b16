package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private LeaveTypeListResponseData mData;

    @JsonProperty("Data")
    public LeaveTypeListResponseData getData() {
        return mData;
    }

    public void setData(LeaveTypeListResponseData data) {
        this.mData = data;
    }
}
