package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private ExpenseTypeListResponseData mData;

    @JsonProperty("Data")
    public ExpenseTypeListResponseData getData() {
        return mData;
    }

    public void setData(ExpenseTypeListResponseData data) {
        this.mData = data;
    }
}
