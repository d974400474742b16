package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCategoryListResponseData {

  /**
   * Gson uses this key and Jackson uses the getter's; a mismatch leaves the list null in one
   * library.
   */
  @SerializedName("content")
  private List<PaymentCategoryDTO> mContent;

  /**
   * सामग्री
   *
   * @return कंटेंट
   */
  @JsonProperty("content")
  public List<PaymentCategoryDTO> getContent() {
    return mContent;
  }

  public void setContent(List<PaymentCategoryDTO> mContent) {
    this.mContent = mContent;
  }
}
