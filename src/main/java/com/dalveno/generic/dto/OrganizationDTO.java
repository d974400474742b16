/*
 * Carries an organization's contact details, timezone, logo, and its module, resource and settings
 * lists between JSON and Java, for both Gson and Jackson. Gson maps the private fields directly
 * through @SerializedName, while Jackson writes through the annotated getters. Each property's
 * name is therefore declared twice, and the two declarations must be kept in step. Every field
 * starts as null, and since nulls are left out of Jackson output, an unset field produces no key
 * at all.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unknown keys in incoming JSON are skipped rather than failing the read. The listed names are
 * written first, in this order. Properties not in the list, such as Logo or the four lists, follow
 * after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "Id",
  "OrganizationName",
  "OrganizationCode",
  "Address",
  "Email",
  "Mobile",
  "Phone",
  "Timezone",
  "Active",
  "Deleted",
  "CreatedAt",
  "CreatedBy",
  "UpdatedAt",
  "UpdatedBy",
  "LastTimestamp"
})
public class OrganizationDTO extends BaseEntityDTO {

  // Only Gson uses this annotation. A rename here must be matched in the @JsonProperty on
  // getOrganizationName, or the two serializers will disagree on the key.
  @SerializedName("OrganizationName")
  private String mOrganizationName = null;

  @SerializedName("OrganizationCode")
  private String mOrganizationCode = null;

  @SerializedName("Address")
  private String mAddress = null;

  @SerializedName("Email")
  private String mEmail = null;

  @SerializedName("Mobile")
  private String mMobile = null;

  @SerializedName("Phone")
  private String mPhone = null;

  @SerializedName("Timezone")
  private String mTimezone = null;

  // Gson reads and writes this list under OrganizationModuleList. An absent key leaves it null
  // rather than empty, so callers must check for null before iterating.
  @SerializedName("OrganizationModuleList")
  private List<OrganizationModuleDTO> mOrganizationModuleList = null;

  @SerializedName("OrganizationResourceList")
  private List<OrganizationResourceDTO> mOrganizationResourceList = null;

  @SerializedName("ModuleList")
  private List<ModuleDTO> mModuleList = null;

  @SerializedName("OrganizationSettings")
  private List<OrganizationSettingsDTO> mOrganizationSettings = null;

  @SerializedName("Logo")
  private String mLogo = null;

  /**
   * @return the mAddress
   */
  @JsonProperty("Address")
  public String getAddress() {
    return mAddress;
  }

  /**
   * @return the mEmail
   */
  @JsonProperty("Email")
  public String getEmail() {
    return mEmail;
  }

  /**
   * @return the mLogo
   */
  @JsonProperty("Logo")
  public String getLogo() {
    return mLogo;
  }

  /**
   * @return the mMobile
   */
  @JsonProperty("Mobile")
  public String getMobile() {
    return mMobile;
  }

  /**
   * @return the mModuleList
   */
  @JsonProperty("ModuleList")
  public List<ModuleDTO> getModuleList() {
    return mModuleList;
  }

  /**
   * @return the mOrganizationCode
   */
  @JsonProperty("OrganizationCode")
  public String getOrganizationCode() {
    return mOrganizationCode;
  }

  /**
   * @return the mOrganizationModuleList
   */
  @JsonProperty("OrganizationModuleList")
  public List<OrganizationModuleDTO> getOrganizationModuleList() {
    return mOrganizationModuleList;
  }

  /**
   * @return the mOrganizationName
   */
  @JsonProperty("OrganizationName")
  public String getOrganizationName() {
    return mOrganizationName;
  }

  /**
   * @return the mOrganizationResourceList
   */
  @JsonProperty("ResourceList")
  public List<OrganizationResourceDTO> getOrganizationResourceList() {
    // Jackson names this property ResourceList, while the Gson field uses
    // OrganizationResourceList. The same object therefore carries a different key depending on
    // which library serializes it.
    return mOrganizationResourceList;
  }

  /**
   * @return the mOrganizationSettings
   */
  @JsonProperty("OrganizationSettings")
  public List<OrganizationSettingsDTO> getOrganizationSettings() {
    return mOrganizationSettings;
  }

  /**
   * @return the mPhone
   */
  @JsonProperty("Phone")
  public String getPhone() {
    return mPhone;
  }

  /**
   * @return the timezone
   */
  @JsonProperty("Timezone")
  public String getTimezone() {
    return mTimezone;
  }

  /** @param mAddress the mAddress to set */
  public void setAddress(String mAddress) {
    this.mAddress = mAddress;
  }

  /** @param mEmail the mEmail to set */
  public void setEmail(String mEmail) {
    this.mEmail = mEmail;
  }

  // Unlike most setters here, this returns this so calls can be chained, for example
  // dto.setLogo(logo).setModuleList(modules).
  public OrganizationDTO setLogo(String logo) {
    this.mLogo = logo;
    return this;
  }

  /** @param mMobile the mMobile to set */
  public void setMobile(String mMobile) {
    this.mMobile = mMobile;
  }

  public OrganizationDTO setModuleList(List<ModuleDTO> moduleList) {
    this.mModuleList = moduleList;
    return this;
  }

  /** @param organizationCode the mOrganizationCode to set */
  public void setOrganizationCode(String organizationCode) {
    this.mOrganizationCode = organizationCode;
  }

  /** @param organizationModuleList the mOrganizationModuleList to set */
  public void setOrganizationModuleList(List<OrganizationModuleDTO> organizationModuleList) {
    this.mOrganizationModuleList = organizationModuleList;
  }

  /** @param organizationName the mOrganizationName to set */
  public void setOrganizationName(String organizationName) {
    this.mOrganizationName = organizationName;
  }

  /** @param organizationResourceList the mOrganizationResourceList to set */
  public void setOrganizationResourceList(List<OrganizationResourceDTO> organizationResourceList) {
    this.mOrganizationResourceList = organizationResourceList;
  }

  public OrganizationDTO setOrganizationSettings(
      List<OrganizationSettingsDTO> organizationSettings) {
    // This setter is also chainable. The list reference is stored as given, so later changes to
    // the caller's list show through this object.
    this.mOrganizationSettings = organizationSettings;
    return this;
  }

  /** @param mPhone the mPhone to set */
  public void setPhone(String mPhone) {
    this.mPhone = mPhone;
  }

  public void setTimezone(String timezone) {
    // Stores the value as is; nothing here checks that it names a real timezone.
    this.mTimezone = timezone;
  }
}
