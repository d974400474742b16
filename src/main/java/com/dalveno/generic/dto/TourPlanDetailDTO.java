/*
 * Holds one day's entry of a tour plan: the date and day name, start and end times, holiday,
 * weekend and followed flags, an optional other activity with details, a market and a tour type.
 * Dates and times are kept as strings, so the static comparators order them as text rather than as
 * parsed values. Equality and hash code consider only the market; date, times, flags and activity
 * play no part in them. As a result, sets and maps of these entries group them by market.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp"})
public class TourPlanDetailDTO extends BaseEntityDTO implements Serializable {

    // Sort by the TourDate, market name or DayName string as plain text, not as a parsed date. A
    // null value on either side throws NullPointerException.
    public static Comparator<TourPlanDetailDTO> TourDateComparator = (tourPlanDetailDTO, t1) -> tourPlanDetailDTO.getTourDate().compareTo(t1.getTourDate());
    public static Comparator<TourPlanDetailDTO> MarketComparator = (tourPlanDetailDTO, t1) -> tourPlanDetailDTO.getMarket().getMarketName().compareTo(t1.getMarket().getMarketName());
    public static Comparator<TourPlanDetailDTO> DayNameComparator = (tourPlanDetailDTO, t1) -> tourPlanDetailDTO.getDayName().compareTo(t1.getDayName());
    @SerializedName("DayName")
    private String mDayName;
    @SerializedName("EndTime")
    private String mEndTime;
    @SerializedName("IsFollowed")
    private Boolean mIsFollowed;
    @SerializedName("IsHoliday")
    private Boolean mIsHoliday;
    @SerializedName("IsWeekend")
    private Boolean mIsWeekend;
    @SerializedName("Market")
    private MarketDTO mMarket;
    @SerializedName("StartTime")
    private String mStartTime;
    @SerializedName("TourDate")
    private String mTourDate;
    @SerializedName("OtherActivity")
    private Boolean otherActivity;
    @SerializedName("OtherActivityDetails")
    private String otherActivityDetails;
    @SerializedName("TourType")
    private TourTypeDTO tourType;

    // Two entries are equal when both have no market, or when both markets are present with
    // non-null ids and MarketDTO.equals accepts them. Every other combination is unequal.
    @Override
    public boolean equals(Object obj) {
        // The identity check must stay first: an entry whose market has a null id still equals
        // itself, although the later branches would return false.
        if (this == obj) return true;
        if (!(obj instanceof TourPlanDetailDTO)) return false;
        TourPlanDetailDTO o = (TourPlanDetailDTO) obj;
        // With no market on either side, two entries are equal whatever their other fields hold.
        // For example, two holiday entries on different dates with no market are equal.
        if (getMarket() == null && o.getMarket() == null) return true;
        else if (getMarket() != null && o.getMarket() != null && getMarket().getId() != null && o.getMarket().getId() != null) {
            // This branch is reached only when both markets and both ids are non-null. A single
            // null market or a single null id falls through to false.
            return getMarket().equals(o.getMarket());
        } else return false;
    }

    // Hashes only the market, matching equals. Entries without a market all hash to 0, so a
    // HashSet keeps just one of them.
    @Override
    public int hashCode() {
        return getMarket() == null ? 0 : getMarket().hashCode();
    }

    @JsonProperty("DayName")
    public String getDayName() {
        return mDayName;
    }

    @JsonProperty("EndTime")
    public String getEndTime() {
        return mEndTime;
    }

    @JsonProperty("IsFollowed")
    public Boolean getIsFollowed() {
        return mIsFollowed;
    }

    @JsonProperty("IsHoliday")
    public Boolean getIsHoliday() {
        return mIsHoliday;
    }

    @JsonProperty("IsWeekend")
    public Boolean getIsWeekend() {
        return mIsWeekend;
    }

    @JsonProperty("Market")
    public MarketDTO getMarket() {
        return mMarket;
    }

    // No @JsonProperty on this getter, so Jackson uses the key otherActivity while Gson uses
    // OtherActivity.
    public Boolean getOtherActivity() {
        return otherActivity;
    }

    public String getOtherActivityDetails() {
        return otherActivityDetails;
    }

    @JsonProperty("StartTime")
    public String getStartTime() {
        return mStartTime;
    }

    @JsonProperty("TourDate")
    public String getTourDate() {
        return mTourDate;
    }

    // Jackson names this property tourType; Gson names it TourType.
    public TourTypeDTO getTourType() {
        return tourType;
    }

    // Setters for m-prefixed fields return this so they can be chained.
    public TourPlanDetailDTO setDayName(String DayName) {
        this.mDayName = DayName;
        return this;
    }

    public TourPlanDetailDTO setEndTime(String EndTime) {
        this.mEndTime = EndTime;
        return this;
    }

    public TourPlanDetailDTO setIsFollowed(Boolean IsFollowed) {
        this.mIsFollowed = IsFollowed;
        return this;
    }

    public TourPlanDetailDTO setIsHoliday(Boolean IsHoliday) {
        this.mIsHoliday = IsHoliday;
        return this;
    }

    public TourPlanDetailDTO setIsWeekend(Boolean IsWeekend) {
        this.mIsWeekend = IsWeekend;
        return this;
    }

    public TourPlanDetailDTO setMarket(MarketDTO Market) {
        this.mMarket = Market;
        return this;
    }

    // The setters for otherActivity, otherActivityDetails and tourType return void and break a
    // chain.
    public void setOtherActivity(Boolean otherActivity) {
        this.otherActivity = otherActivity;
    }

    public void setOtherActivityDetails(String otherActivityDetails) {
        this.otherActivityDetails = otherActivityDetails;
    }

    public TourPlanDetailDTO setStartTime(String StartTime) {
        this.mStartTime = StartTime;
        return this;
    }

    public TourPlanDetailDTO setTourDate(String TourDate) {
        this.mTourDate = TourDate;
        return this;
    }

    public void setTourType(TourTypeDTO tourType) {
        this.tourType = tourType;
    }
}
