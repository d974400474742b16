package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * These flags say how a payment method treats bank account, receipt number and deposited branch.
 * Each one is a Boolean with three states: true, false or null. Null flags are left out of Jackson
 * output.
 */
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
public class PaymentMethodDTO extends BaseEntityDTO {

  // Unboxing a null flag into a boolean throws NullPointerException, so callers must handle null
  // explicitly.
  @SerializedName("BankAccountRequired")
  private Boolean mBankAccountRequired;

  @SerializedName("Name")
  private String mName;

  @SerializedName("ReceiptNumberRequired")
  private Boolean mReceiptNumberRequired;

  // The Show and Required flags are independent, and nothing here forces a required field to also
  // be shown.
  @SerializedName("ShowBankAccount")
  private Boolean mShowBankAccount;

  @SerializedName("ShowReceiptNumber")
  private Boolean mShowReceiptNumber;

  // These two fields lack the m prefix, but their keys use the same capitalized form as the rest.
  @SerializedName("ShowDepositedBranch")
  private Boolean showDepositedBranch;

  @SerializedName("DepositedBranchRequired")
  private Boolean depositedBranchRequired;

  /**
   * @return Whether Bank Account number is required
   */
  @JsonProperty("BankAccountRequired")
  public Boolean getBankAccountRequired() {
    return mBankAccountRequired;
  }

  /**
   * @return the depositedBranchRequired
   */
  @JsonProperty("DepositedBranchRequired")
  public Boolean getDepositedBranchRequired() {
    return depositedBranchRequired;
  }

  /**
   * @return the mName
   */
  @JsonProperty("Name")
  public String getName() {
    return mName;
  }

  /**
   * @return whether ReceiptNumber required
   */
  @JsonProperty("ReceiptNumberRequired")
  public Boolean getReceiptNumberRequired() {
    return mReceiptNumberRequired;
  }

  /**
   * @return Whether Bank Account should be visible
   */
  @JsonProperty("ShowBankAccount")
  public Boolean getShowBankAccount() {
    return mShowBankAccount;
  }

  /**
   * @return the showDepositedBranch
   */
  @JsonProperty("ShowDepositedBranch")
  public Boolean getShowDepositedBranch() {
    return showDepositedBranch;
  }

  /**
   * @return Whether ReceiptNumber should be visible
   */
  @JsonProperty("ShowReceiptNumber")
  public Boolean getShowReceiptNumber() {
    return mShowReceiptNumber;
  }

  /**
   * @param bankAccountRequired whether Bank Account is required
   */
  public void setBankAccountRequired(Boolean bankAccountRequired) {
    this.mBankAccountRequired = bankAccountRequired;
  }

  /**
   * @param depositedBranchRequired the depositedBranchRequired to set
   */
  public void setDepositedBranchRequired(Boolean depositedBranchRequired) {
    this.depositedBranchRequired = depositedBranchRequired;
  }

  /** @param name the name to set */
  public void setName(String name) {
    this.mName = name;
  }

  /** @param receiptNumberRequired whether ReceiptNumber is required */
  public void setReceiptNumberRequired(Boolean receiptNumberRequired) {
    this.mReceiptNumberRequired = receiptNumberRequired;
  }

  /** @param showBankAccount Whether Bank Account should be visible */
  public void setShowBankAccount(Boolean showBankAccount) {
    this.mShowBankAccount = showBankAccount;
  }

  /** @param showDepositedBranch the showDepositedBranch to set */
  public void setShowDepositedBranch(Boolean showDepositedBranch) {
    this.showDepositedBranch = showDepositedBranch;
  }

  /** @param showReceiptNumber whether ReceiptNumber should be visible */
  public void setShowReceiptNumber(Boolean showReceiptNumber) {
    this.mShowReceiptNumber = showReceiptNumber;
  }
}
