package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerListResponseData mData;

    @JsonProperty("Data")
    public CustomerListResponseData getData() {
        return mData;
    }

    public void setData(CustomerListResponseData data) {
        this.mData = data;
    }
}
