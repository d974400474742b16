/*
 * BaseResponse subclass whose "Data" object, named for Gson on the field and for Jackson on
 * getData, holds the forecast primary order list; Jackson ignores unknown keys here.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastPrimaryOrderListResponse extends BaseResponse {
  @SerializedName("Data")
  private ForecastPrimaryOrderListResponseData mData;

  @JsonProperty("Data")
  public ForecastPrimaryOrderListResponseData getData() {
    return mData;
  }

  public void setData(ForecastPrimaryOrderListResponseData mData) {
    this.mData = mData;
  }
}
