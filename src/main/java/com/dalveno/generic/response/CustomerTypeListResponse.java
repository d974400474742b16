package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerTypeListResponseData mData;

    @JsonProperty("Data")
    public CustomerTypeListResponseData getData() {
        return mData;
    }

    public void setData(CustomerTypeListResponseData data) {
        this.mData = data;
    }
}
