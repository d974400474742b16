package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserListResponseData mData;

    @JsonProperty("Data")
    public UserListResponseData getData() {
        return mData;
    }

    public void setData(UserListResponseData data) {
        this.mData = data;
    }
}
