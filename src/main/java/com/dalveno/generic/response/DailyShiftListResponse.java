package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyShiftListResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyShiftListResponseData mData;

    @JsonProperty("Data")
    public DailyShiftListResponseData getData() {
        return mData;
    }

    public void setData(DailyShiftListResponseData data) {
        this.mData = data;
    }
}
