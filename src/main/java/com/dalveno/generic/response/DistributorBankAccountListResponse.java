package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorBankAccountListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorBankAccountListResponseData mData;

    @JsonProperty("Data")
    public DistributorBankAccountListResponseData getData() {
        return mData;
    }

    public void setData(DistributorBankAccountListResponseData data) {
        this.mData = data;
    }
}
