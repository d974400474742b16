package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerReturnListResponseData mData;

    @JsonProperty("Data")
    public CustomerReturnListResponseData getData() {
        return mData;
    }

    public void setData(CustomerReturnListResponseData data) {
        this.mData = data;
    }
}
