package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimListResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyTaDaClaimListResponseData mData;

    @JsonProperty("Data")
    public DailyTaDaClaimListResponseData getData() {
        return mData;
    }

    public void setData(DailyTaDaClaimListResponseData data) {
        this.mData = data;
    }
}
