/*
 * Adds a list of order lines and a credit option to the fields inherited from OrderBaseDTO. Each
 * property uses the same name in Gson and Jackson, so both libraries produce matching keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "Id",
  "Active",
  "Deleted",
  "CreatedAt",
  "CreatedBy",
  "UpdatedAt",
  "UpdatedBy",
  "LastTimestamp"
})
public class PrimaryOrderDTO extends OrderBaseDTO {

  // Starts as null, not empty. With NON_NULL inclusion, an order whose lines were never set is
  // written without a PrimaryOrderDetailList key.
  @SerializedName("PrimaryOrderDetailList")
  private List<PrimaryOrderDetailDTO> mPrimaryOrderDetailList = null;

  @SerializedName("CreditOption")
  private CreditOptionDTO creditOption;

  /**
   * @return the creditOption
   */
  @JsonProperty("CreditOption")
  public CreditOptionDTO getCreditOption() {
    return creditOption;
  }

  /**
   * @return the primaryOrderDetailList
   */
  @JsonProperty("PrimaryOrderDetailList")
  public List<PrimaryOrderDetailDTO> getPrimaryOrderDetailList() {
    return mPrimaryOrderDetailList;
  }

  /**
   * @param creditOption the creditOption to set
   */
  public PrimaryOrderDTO setCreditOption(CreditOptionDTO creditOption) {
    this.creditOption = creditOption;
    return this;
  }

  /**
   * @param primaryOrderDetailList the primaryOrderDetailList to set
   */
  public PrimaryOrderDTO setPrimaryOrderDetailList(
      List<PrimaryOrderDetailDTO> primaryOrderDetailList) {
    // Keeps the caller's list reference and returns this, so calls chain, for example
    // order.setCreditOption(option).setPrimaryOrderDetailList(lines).
    this.mPrimaryOrderDetailList = primaryOrderDetailList;
    return this;
  }
}
