package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnDetailsResponseData {

    @SerializedName("DistributorReturn")
    private DistributorReturnDTO mDistributorReturn;

    @JsonProperty("DistributorReturn")
    public DistributorReturnDTO getDistributorReturn() {
        return mDistributorReturn;
    }
}
