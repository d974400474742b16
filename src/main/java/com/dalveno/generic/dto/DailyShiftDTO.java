package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyShiftDTO extends BaseEntityDTO {

    @SerializedName("Name")
    private String mName;

    @SerializedName("StartTime")
    private String mStartTime;

    @SerializedName("EndTime")
    private String mEndTime;

    @JsonProperty("Name")
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @JsonProperty("StartTime")
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    @JsonProperty("EndTime")
    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }
}
