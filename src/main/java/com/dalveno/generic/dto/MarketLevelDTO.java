package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketLevelDTO extends BaseEntityDTO {

    @SerializedName("MarketLevelName")
    private String mMarketLevelName;

    @SerializedName("Rank")
    private Integer mRank;

    @JsonProperty("MarketLevelName")
    public String getMarketLevelName() {
        return mMarketLevelName;
    }

    public void setMarketLevelName(String marketLevelName) {
        this.mMarketLevelName = marketLevelName;
    }

    @JsonProperty("Rank")
    public Integer getRank() {
        return mRank;
    }

    public void setRank(Integer rank) {
        this.mRank = rank;
    }
}
