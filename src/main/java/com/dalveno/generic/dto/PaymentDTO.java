package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Gson uses the field keys and Jackson uses the getter names, and for this class the two sets of
 * keys match. Most setters return this for chaining, but setCategory and setDepositedBranch return
 * void.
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
public class PaymentDTO extends ForwardDTO {

  @SerializedName("Organization")
  private OrganizationDTO mOrganization = null;

  // This starts at 0.0 rather than null, so Amount is written by both serializers even when it was
  // never set. Only setAmount(null) makes it absent, and after that, unboxing getAmount() throws
  // NullPointerException.
  @SerializedName("Amount")
  private Double mAmount = 0.0;

  @SerializedName("CollectionTime")
  private String mCollectionTime = null;

  // While deprecated, this is still read and written under its own key, so removing it changes the
  // payload. Method carries a PaymentMethodDTO separately, and nothing here keeps the two in step.
  @SerializedName("PaymentMethod")
  @Deprecated
  private String mPaymentMethod = null;

  @SerializedName("Category")
  private PaymentCategoryDTO mCategory = null;

  @SerializedName("Image")
  private String mImage = null;

  @SerializedName("ImageType")
  private String mImageType = null;

  @SerializedName("Note")
  private String mNote = null;

  // Like PaymentMethod, this is deprecated but still part of both serialized forms.
  @SerializedName("DisplayPaymentMethod")
  @Deprecated
  private String mDisplayPaymentMethod = null;

  @SerializedName("ReceiptNumber")
  private String mReceiptNumber = null;

  @SerializedName("Purpose")
  private PaymentPurposeDTO mPurpose = null;

  @SerializedName("Method")
  private PaymentMethodDTO mMethod = null;

  // The value is stored as given, as is ReceiptNumber. Nothing here checks either against the
  // method's Show or Required flags.
  @SerializedName("DepositedBranch")
  private String depositedBranch = null;

  /**
   * @return the Organization
   */
  @JsonProperty("Organization")
  public OrganizationDTO getOrganization() {
    return mOrganization;
  }

  /**
   * @return the Amount
   */
  @JsonProperty("Amount")
  public Double getAmount() {
    return mAmount;
  }

  /**
   * @return the CollectionTime
   */
  @JsonProperty("CollectionTime")
  public String getCollectionTime() {
    return mCollectionTime;
  }

  /**
   * @return Payment Method
   * @deprecated
   */
  @JsonProperty("PaymentMethod")
  @Deprecated
  public String getPaymentMethod() {
    return mPaymentMethod;
  }

  /**
   * @return the mCategory
   */
  @JsonProperty("Category")
  public PaymentCategoryDTO getCategory() {
    return mCategory;
  }

  /**
   * @return the mImage
   */
  @JsonProperty("Image")
  public String getImage() {
    return mImage;
  }

  /**
   * @return the mImageType
   */
  @JsonProperty("ImageType")
  public String getImageType() {
    return mImageType;
  }

  /**
   * @return the mNote
   */
  @JsonProperty("Note")
  public String getNote() {
    return mNote;
  }

  /**
   * @return Display Payment Method
   * @deprecated
   */
  @JsonProperty("DisplayPaymentMethod")
  @Deprecated
  public String getDisplayPaymentMethod() {
    return mDisplayPaymentMethod;
  }

  /**
   * @return the mReceiptNumber
   */
  @JsonProperty("ReceiptNumber")
  public String getReceiptNumber() {
    return mReceiptNumber;
  }

  /**
   * @return the mPurpose
   */
  @JsonProperty("Purpose")
  public PaymentPurposeDTO getPurpose() {
    return mPurpose;
  }

  /**
   * @return the mMethod
   */
  @JsonProperty("Method")
  public PaymentMethodDTO getMethod() {
    return mMethod;
  }

  /**
   * @return the depositedBranch
   */
  @JsonProperty("DepositedBranch")
  public String getDepositedBranch() {
    return depositedBranch;
  }

  /**
   * @param Organization the Organization to set
   */
  public PaymentDTO setOrganization(OrganizationDTO Organization) {
    this.mOrganization = Organization;
    return this;
  }

  /**
   * @param Amount the Amount to set
   */
  public PaymentDTO setAmount(Double Amount) {
    this.mAmount = Amount;
    return this;
  }

  /**
   * @param CollectionTime the CollectionTime to set
   */
  public PaymentDTO setCollectionTime(String CollectionTime) {
    this.mCollectionTime = CollectionTime;
    return this;
  }

  /**
   * @param paymentMethod Payment Method
   * @deprecated
   */
  @Deprecated
  public PaymentDTO setPaymentMethod(String paymentMethod) {
    this.mPaymentMethod = paymentMethod;
    return this;
  }

  /** @param category the category to set */
  public void setCategory(PaymentCategoryDTO category) {
    this.mCategory = category;
  }

  /**
   * @param Image the Image to set
   */
  public PaymentDTO setImage(String Image) {
    this.mImage = Image;
    return this;
  }

  /**
   * @param ImageType the ImageType to set
   */
  public PaymentDTO setImageType(String ImageType) {
    this.mImageType = ImageType;
    return this;
  }

  /**
   * @param Note the Note to set
   */
  public PaymentDTO setNote(String Note) {
    this.mNote = Note;
    return this;
  }

  /**
   * @param displayPaymentMethod Display Payment Method
   * @deprecated
   */
  @Deprecated
  public PaymentDTO setDisplayPaymentMethod(String displayPaymentMethod) {
    this.mDisplayPaymentMethod = displayPaymentMethod;
    return this;
  }

  /**
   * @param ReceiptNumber the ReceiptNumber to set
   */
  public PaymentDTO setReceiptNumber(String ReceiptNumber) {
    this.mReceiptNumber = ReceiptNumber;
    return this;
  }

  /**
   * @param Purpose the Purpose to set
   */
  public PaymentDTO setPurpose(PaymentPurposeDTO Purpose) {
    this.mPurpose = Purpose;
    return this;
  }

  /**
   * @param Method the Method to set
   */
  public PaymentDTO setMethod(PaymentMethodDTO Method) {
    this.mMethod = Method;
    return this;
  }

  /**
   * @param depositedBranch the depositedBranch to set
   */
  public void setDepositedBranch(String depositedBranch) {
    this.depositedBranch = depositedBranch;
  }
}
