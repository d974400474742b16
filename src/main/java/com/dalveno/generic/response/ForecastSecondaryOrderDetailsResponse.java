/*
 * Extends BaseResponse with the "Data" payload as ForecastSecondaryOrderDetailsResponseData, named
 * for Gson on the field and for Jackson on getData; Jackson ignores unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastSecondaryOrderDetailsResponse extends BaseResponse {
  @SerializedName("Data")
  private ForecastSecondaryOrderDetailsResponseData data;

  @JsonProperty("Data")
  public ForecastSecondaryOrderDetailsResponseData getData() {
    return data;
  }

  public void setData(ForecastSecondaryOrderDetailsResponseData data) {
    this.data = data;
  }
}
