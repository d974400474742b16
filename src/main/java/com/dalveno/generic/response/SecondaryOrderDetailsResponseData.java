package com.dalveno.generic.response;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderDetailsResponseData {

    @SerializedName("SecondaryOrder")
    private SecondaryOrderDTO mSecondaryOrder;

    @JsonProperty("SecondaryOrder")
    public SecondaryOrderDTO getSecondaryOrder() {
        return mSecondaryOrder;
    }

    public void setSecondaryOrder(SecondaryOrderDTO secondaryOrder) {
        this.mSecondaryOrder = secondaryOrder;
    }
}
