package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingOrganizationListForUserResponse extends BaseResponse {

    @SerializedName("Data")
    private BillingOrganizationListForUserResponseData mData;

    @JsonProperty("Data")
    public BillingOrganizationListForUserResponseData getData() {
        return mData;
    }

    public void setData(BillingOrganizationListForUserResponseData data) {
        this.mData = data;
    }
}
