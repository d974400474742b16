package com.dalveno.generic.response;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailsResponseData {

    @SerializedName("PrimaryOrder")
    private PrimaryOrderDTO mPrimaryOrder;

    @JsonProperty("PrimaryOrder")
    public PrimaryOrderDTO getPrimaryOrder() {
        return mPrimaryOrder;
    }

    public void setPrimaryOrder(PrimaryOrderDTO primaryOrder) {
        this.mPrimaryOrder = primaryOrder;
    }
}
