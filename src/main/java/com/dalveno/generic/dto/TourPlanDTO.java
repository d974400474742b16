package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDTO extends ApproveDTO {

    @SerializedName("MonthName")
    private String mMonthName;

    @SerializedName("Year")
    private Integer mYear;

    @JsonProperty("MonthName")
    public String getMonthName() {
        return mMonthName;
    }

    @JsonProperty("Year")
    public Integer getYear() {
        return mYear;
    }
}
