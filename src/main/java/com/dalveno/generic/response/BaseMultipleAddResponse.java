package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseMultipleAddResponse extends BaseResponse {

    @SerializedName("Data")
    private BaseMultipleAddResponseData mData;

    @JsonProperty("Data")
    public BaseMultipleAddResponseData getData() {
        return mData;
    }

    public void setData(BaseMultipleAddResponseData data) {
        this.mData = data;
    }
}
