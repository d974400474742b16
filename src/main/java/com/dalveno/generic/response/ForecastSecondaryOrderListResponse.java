package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson skips unknown keys instead of failing. The "Data" key is declared twice, once for Gson
 * and once for Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastSecondaryOrderListResponse extends BaseResponse {

  @SerializedName("Data")
  private ForecastSecondaryOrderListResponseData mData;

  /**
   * वापसी प्रतिसाद डेटा
   *
   * @return रिस्पॉन्स डेटा
   */
  @JsonProperty("Data")
  public ForecastSecondaryOrderListResponseData getData() {
    // Returns null when the response has no "Data" key.
    return mData;
  }

  /**
   * डेटा सेट करा
   *
   * @param mData - रिस्पॉन्स डेटा
   */
  public void setData(ForecastSecondaryOrderListResponseData mData) {
    this.mData = mData;
  }
}
