package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserLeaveListResponseData mData;

    @JsonProperty("Data")
    public UserLeaveListResponseData getData() {
        return mData;
    }

    public void setData(UserLeaveListResponseData data) {
        this.mData = data;
    }
}
