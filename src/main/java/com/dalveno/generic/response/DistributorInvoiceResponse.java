package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorInvoiceResponseData mData;

    @JsonProperty("Data")
    public DistributorInvoiceResponseData getData() {
        return mData;
    }

    public void setData(DistributorInvoiceResponseData data) {
        this.mData = data;
    }
}
