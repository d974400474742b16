package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseAddResponse extends BaseResponse {

    @SerializedName("Data")
    private BaseAddResponseData mData;

    @JsonProperty("Data")
    public BaseAddResponseData getData() {
        return mData;
    }

    public void setData(BaseAddResponseData data) {
        this.mData = data;
    }
}
