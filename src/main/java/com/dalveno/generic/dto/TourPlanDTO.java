package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDTO extends ApproveDTO {

    @SerializedName("User")
    private UserDTO mUser;

    @SerializedName("Month")
    private Integer mMonth;

    @SerializedName("MonthName")
    private String mMonthName;

    @SerializedName("Year")
    private Integer mYear;

    // Every day's entries of the month in one list; each entry carries its TourDate.
    @SerializedName("TourPlanDetailList")
    private List<TourPlanDetailDTO> mTourPlanDetailList;

    @JsonProperty("User")
    public UserDTO getUser() {
        return mUser;
    }

    @JsonProperty("Month")
    public Integer getMonth() {
        return mMonth;
    }

    @JsonProperty("MonthName")
    public String getMonthName() {
        return mMonthName;
    }

    @JsonProperty("Year")
    public Integer getYear() {
        return mYear;
    }

    @JsonProperty("TourPlanDetailList")
    public List<TourPlanDetailDTO> getTourPlanDetailList() {
        return mTourPlanDetailList;
    }

    public void setUser(UserDTO user) {
        this.mUser = user;
    }

    public void setMonth(Integer month) {
        this.mMonth = month;
    }

    public void setYear(Integer year) {
        this.mYear = year;
    }

    public void setTourPlanDetailList(List<TourPlanDetailDTO> tourPlanDetailList) {
        this.mTourPlanDetailList = tourPlanDetailList;
    }
}
