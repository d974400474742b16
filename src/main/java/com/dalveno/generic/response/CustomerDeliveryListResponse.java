package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDeliveryListResponseData mData;

    @JsonProperty("Data")
    public CustomerDeliveryListResponseData getData() {
        return mData;
    }

    public void setData(CustomerDeliveryListResponseData data) {
        this.mData = data;
    }
}
