package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingLocationListDTO extends BaseEntityDTO {

    @SerializedName("TrackingLocationList")
    private List<TrackingLocationDTO> mTrackingLocationList;

    public void setTrackingLocationList(List<TrackingLocationDTO> trackingLocationList) {
        this.mTrackingLocationList = trackingLocationList;
    }
}
