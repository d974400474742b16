package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailsResponseData {

    /** Null when the user has no plan for the month asked. */
    @SerializedName("TourPlan")
    @JsonProperty("TourPlan")
    private TourPlanDTO mTourPlan;

    @JsonProperty("TourPlan")
    public TourPlanDTO getTourPlan() {
        return mTourPlan;
    }
}
