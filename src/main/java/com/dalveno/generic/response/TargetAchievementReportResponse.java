package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetAchievementReportResponse extends BaseResponse {

    @SerializedName("Data")
    private TargetAchievementReportResponseData mData;

    @JsonProperty("Data")
    public TargetAchievementReportResponseData getData() {
        return mData;
    }

    public void setData(TargetAchievementReportResponseData data) {
        this.mData = data;
    }
}
