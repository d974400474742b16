package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOptionDTO extends BaseEntityDTO {

    @SerializedName("Name")
    private String mName;

    @SerializedName("DayCount")
    private Integer mDayCount;

    @JsonProperty("Name")
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @JsonProperty("DayCount")
    public Integer getDayCount() {
        return mDayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.mDayCount = dayCount;
    }
}
