/*
 * Extends BaseResponse with the "Data" payload. @SerializedName names it for Gson and
 * @JsonProperty on getData names it for Jackson, so either parser fills it; Jackson skips unknown
 * keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastPrimaryOrderDetailsResponse extends BaseResponse {
  @SerializedName("Data")
  private ForecastPrimaryOrderDetailsResponseData data;

  @JsonProperty("Data")
  public ForecastPrimaryOrderDetailsResponseData getData() {
    return data;
  }

  public void setData(ForecastPrimaryOrderDetailsResponseData data) {
    this.data = data;
  }
}
