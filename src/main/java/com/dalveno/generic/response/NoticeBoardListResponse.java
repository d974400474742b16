package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardListResponse extends BaseResponse {

    @SerializedName("Data")
    private NoticeBoardListResponseData mData;

    @JsonProperty("Data")
    public NoticeBoardListResponseData getData() {
        return mData;
    }

    public void setData(NoticeBoardListResponseData data) {
        this.mData = data;
    }
}
