package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationBankAccountListResponse extends BaseResponse {

    @SerializedName("Data")
    private OrganizationBankAccountListResponseData mData;

    @JsonProperty("Data")
    public OrganizationBankAccountListResponseData getData() {
        return mData;
    }

    public void setData(OrganizationBankAccountListResponseData data) {
        this.mData = data;
    }
}
