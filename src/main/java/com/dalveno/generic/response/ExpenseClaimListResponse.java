package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimListResponse extends BaseResponse {

    @SerializedName("Data")
    private ExpenseClaimListResponseData mData;

    @JsonProperty("Data")
    public ExpenseClaimListResponseData getData() {
        return mData;
    }

    public void setData(ExpenseClaimListResponseData data) {
        this.mData = data;
    }
}
