package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerAddResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerAddResponseData mData;

    @JsonProperty("Data")
    public CustomerAddResponseData getData() {
        return mData;
    }

    public void setData(CustomerAddResponseData data) {
        this.mData = data;
    }
}
