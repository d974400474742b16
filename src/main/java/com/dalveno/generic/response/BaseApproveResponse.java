package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApproveResponse extends BaseResponse {

    @SerializedName("Data")
    private BaseApproveResponseData mData;

    @JsonProperty("Data")
    public BaseApproveResponseData getData() {
        return mData;
    }

    public void setData(BaseApproveResponseData data) {
        this.mData = data;
    }
}
