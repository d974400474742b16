package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensePurposeListResponse extends BaseResponse {

    @SerializedName("Data")
    private ExpensePurposeListResponseData mData;

    @JsonProperty("Data")
    public ExpensePurposeListResponseData getData() {
        return mData;
    }

    public void setData(ExpensePurposeListResponseData data) {
        this.mData = data;
    }
}
