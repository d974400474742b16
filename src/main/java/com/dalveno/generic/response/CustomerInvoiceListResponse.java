package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerInvoiceListResponseData mData;

    @JsonProperty("Data")
    public CustomerInvoiceListResponseData getData() {
        return mData;
    }

    public void setData(CustomerInvoiceListResponseData data) {
        this.mData = data;
    }
}
