package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDetailsResponseData {

    @SerializedName("Visit")
    private VisitDTO mVisitDTO;

    @JsonProperty("Visit")
    public VisitDTO getVisitDTO() {
        return mVisitDTO;
    }

    public void setVisitDTO(VisitDTO visitDTO) {
        this.mVisitDTO = visitDTO;
    }
}
