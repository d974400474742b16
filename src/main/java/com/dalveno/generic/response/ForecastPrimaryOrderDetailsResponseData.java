/*
 * Wraps one ForecastPrimaryOrderDTO under the "ForecastPrimaryOrder" key for both Gson and
 * Jackson. Unlike its parent response, this class does not tell Jackson to ignore unknown keys.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class ForecastPrimaryOrderDetailsResponseData {
  @SerializedName("ForecastPrimaryOrder")
  private ForecastPrimaryOrderDTO primaryOrder;

  @JsonProperty("ForecastPrimaryOrder")
  public ForecastPrimaryOrderDTO getPrimaryOrder() {
    return primaryOrder;
  }

  public void setPrimaryOrder(ForecastPrimaryOrderDTO primaryOrder) {
    this.primaryOrder = primaryOrder;
  }
}
