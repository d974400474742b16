package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Unknown JSON keys are ignored by Jackson. "Data" must match in both annotations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCategoryListResponse extends BaseResponse {

  @SerializedName("Data")
  private PaymentCategoryListResponseData mData;

  /**
   * वापसी प्रतिसाद डेटा
   *
   * @return डेटा
   */
  @JsonProperty("Data")
  public PaymentCategoryListResponseData getData() {
    return mData;
  }

  /**
   * डेटा सेट करा
   *
   * @param mData - रिस्पॉन्स डेटा
   */
  public void setData(PaymentCategoryListResponseData mData) {
    this.mData = mData;
  }
}
