/*
 * Holds the expense claim list and three Double totals from the expense list response, mapped for
 * both parsers. Gson finds the fields through @SerializedName, and Jackson finds them through the
 * @JsonProperty getters and ignores unknown keys.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Represents get list of expenses API data */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimListResponseData {
  /**
   * The m prefix on the field names never reaches the JSON, since both libraries take the names
   * from the annotations.
   */
  @SerializedName("content")
  private List<ExpenseClaimDTO> mContent;

  /**
   * The totals are boxed Doubles, so a missing key leaves null rather than 0.0, and callers must
   * check for null before unboxing.
   */
  @SerializedName("TotalAmount")
  private Double mTotalAmount;
  @SerializedName("TotalApprovedAmount")
  private Double mTotalApprovedAmount;
  @SerializedName("TotalDeductedAmount")
  private Double mTotalDeductedAmount;

  @JsonProperty("content")
  public List<ExpenseClaimDTO> getContent() {
    return mContent;
  }

  @JsonProperty("TotalAmount")
  public Double getTotalAmount() {
    return mTotalAmount;
  }

  @JsonProperty("TotalApprovedAmount")
  public Double getTotalApprovedAmount() {
    return mTotalApprovedAmount;
  }

  @JsonProperty("TotalDeductedAmount")
  public Double getTotalDeductedAmount() {
    return mTotalDeductedAmount;
  }

  public void setContent(List<ExpenseClaimDTO> mContent) {
    this.mContent = mContent;
  }

  public void setTotalAmount(Double mTotalAmount) {
    this.mTotalAmount = mTotalAmount;
  }

  public void setTotalApprovedAmount(Double mTotalApprovedAmount) {
    this.mTotalApprovedAmount = mTotalApprovedAmount;
  }

  public void setTotalDeductedAmount(Double mTotalDeductedAmount) {
    this.mTotalDeductedAmount = mTotalDeductedAmount;
  }
}
