package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelfResponse extends BaseResponse {

    @SerializedName("Data")
    private UserSelfResponseData mData;

    @JsonProperty("Data")
    public UserSelfResponseData getData() {
        return mData;
    }

    public void setData(UserSelfResponseData data) {
        this.mData = data;
    }
}
