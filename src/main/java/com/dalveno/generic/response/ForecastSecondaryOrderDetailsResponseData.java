package com.dalveno.generic.response;

import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reads the key from the field annotation and Jackson from the getter; both must stay
 * "ForecastSecondaryOrder".
 */
public class ForecastSecondaryOrderDetailsResponseData {
  @SerializedName("ForecastSecondaryOrder")
  private ForecastSecondaryOrderDTO secondaryOrder;

  @JsonProperty("ForecastSecondaryOrder")
  public ForecastSecondaryOrderDTO getSecondaryOrder() {
    return secondaryOrder;
  }

  public void setSecondaryOrder(ForecastSecondaryOrderDTO secondaryOrder) {
    this.secondaryOrder = secondaryOrder;
  }
}
