/*
 * Describes one market node in a hierarchy: its name, code, level, organization, rank, shift times
 * and weekend days. It is used for JSON through Gson and Jackson and for Java serialization. A
 * node can point up through Parent and ParentMarketList and down through Children, so one object
 * can carry part of the tree. No field has an initializer, so every property stays null until set,
 * and Jackson leaves it out until then.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson writes the listed properties first. Children, ParentMarketList, MarketRank, the shift
 * times and Weekends come after them, in Jackson's default order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "MarketName", "MarketCode", "MarketLevel", "Parent",
        "Organization", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
        "LastTimestamp"})
public class MarketDTO extends ApproveDTO implements Serializable {

    @SerializedName("MarketName")
    private String mMarketName;

    @SerializedName("MarketCode")
    private String mMarketCode;

    @SerializedName("MarketLevel")
    private MarketLevelDTO mMarketLevel;

    // Setting a child's Parent does not add that child to the parent's Children, and adding to
    // Children does not set Parent, so each side has to be set separately.
    @SerializedName("Children")
    private List<MarketDTO> mChildren;

    @SerializedName("Parent")
    private MarketDTO mParent;

    // Java serialization also writes the non-null nested DTOs held here, so their classes must be
    // Serializable for writing a MarketDTO to succeed.
    @SerializedName("Organization")
    private OrganizationDTO mOrganization;

    @SerializedName("ParentMarketList")
    private List<MarketDTO> mParentMarketList;

    @SerializedName("MarketRank")
    private Integer mMarketRank;

    @SerializedName("ShiftStartTime")
    private String mShiftStartTime;

    @SerializedName("ShiftEndTime")
    private String mShiftEndTime;

    // The array is stored and returned by reference, so changing an element through getWeekends
    // changes this DTO too. No check is made on the day values or on the shift time strings.
    @SerializedName("Weekends")
    private String[] mWeekends;


    @JsonProperty(value = "Children")
    public List<MarketDTO> getChildren() {
        return mChildren;
    }

    @JsonProperty(value = "MarketCode")
    public String getMarketCode() {
        return mMarketCode;
    }

    @JsonProperty(value = "MarketLevel")
    public MarketLevelDTO getMarketLevel() {
        return mMarketLevel;
    }

    @JsonProperty("MarketName")
    public String getMarketName() {
        return mMarketName;
    }

    @JsonProperty("MarketRank")
    public Integer getMarketRank() {
        return mMarketRank;
    }

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return mOrganization;
    }

    @JsonProperty("Parent")
    public MarketDTO getParent() {
        return mParent;
    }

    @JsonProperty("ParentMarketList")
    public List<MarketDTO> getParentMarketList() {
        return mParentMarketList;
    }

    @JsonProperty("ShiftEndTime")
    public String getShiftEndTime() {
        return mShiftEndTime;
    }

    @JsonProperty("ShiftStartTime")
    public String getShiftStartTime() {
        return mShiftStartTime;
    }

    @JsonProperty("Weekends")
    public String[] getWeekends() {
        return mWeekends;
    }

    // The setters for children, code, level, name, organization and parent return void, while the
    // others return this, so only the latter can be chained.
    public void setChildren(List<MarketDTO> children) {
        this.mChildren = children;
    }

    public void setMarketCode(String marketCode) {
        this.mMarketCode = marketCode;
    }

    public void setMarketLevel(MarketLevelDTO marketLevel) {
        this.mMarketLevel = marketLevel;
    }

    public void setMarketName(String marketName) {
        this.mMarketName = marketName;
    }

    public MarketDTO setMarketRank(Integer mMarketRank) {
        this.mMarketRank = mMarketRank;
        return this;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.mOrganization = organization;
    }

    public void setParent(MarketDTO parent) {
        this.mParent = parent;
    }

    public MarketDTO setParentMarketList(List<MarketDTO> mParentMarketList) {
        this.mParentMarketList = mParentMarketList;
        return this;
    }

    public MarketDTO setShiftEndTime(String mShiftEndTime) {
        this.mShiftEndTime = mShiftEndTime;
        return this;
    }

    public MarketDTO setShiftStartTime(String mShiftStartTime) {
        this.mShiftStartTime = mShiftStartTime;
        return this;
    }

    public MarketDTO setWeekends(String[] mWeekends) {
        this.mWeekends = mWeekends;
        return this;
    }

}
