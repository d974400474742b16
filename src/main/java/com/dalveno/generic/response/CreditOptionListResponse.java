package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOptionListResponse extends BaseResponse {

    @SerializedName("Data")
    private CreditOptionListResponseData mData;

    @JsonProperty("Data")
    public CreditOptionListResponseData getData() {
        return mData;
    }

    public void setData(CreditOptionListResponseData data) {
        this.mData = data;
    }
}
