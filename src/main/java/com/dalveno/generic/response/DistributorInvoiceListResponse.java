package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorInvoiceListResponseData mData;

    @JsonProperty("Data")
    public DistributorInvoiceListResponseData getData() {
        return mData;
    }

    public void setData(DistributorInvoiceListResponseData data) {
        this.mData = data;
    }
}
