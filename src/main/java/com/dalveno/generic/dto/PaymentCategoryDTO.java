/*
 * Describes a named payment category tied to an organization and a product line. Its setters
 * return the same object, so all fields can be filled in one chained expression.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * The order list names only Id, Active, Deleted and the audit keys, none of which is declared in
 * this class. Name, Organization and ProductLine are therefore written after them, and null fields
 * are omitted.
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
public class PaymentCategoryDTO extends BaseEntityDTO {

  @SerializedName("Name")
  private String mName;

  // Holds the whole nested organization, so serializing a category also serializes that
  // organization's lists.
  @SerializedName("Organization")
  private OrganizationDTO mOrganization;

  @SerializedName("ProductLine")
  private ProductLineDTO mProductLine;

  /**
   * @return the name
   */
  @JsonProperty("Name")
  public String getName() {
    return mName;
  }

  /**
   * @return the mOrganization
   */
  @JsonProperty("Organization")
  public OrganizationDTO getOrganization() {
    return mOrganization;
  }

  /**
   * @return the mProductLine
   */
  @JsonProperty("ProductLine")
  public ProductLineDTO getProductLine() {
    return mProductLine;
  }

  /**
   * @param name the name to set
   */
  public PaymentCategoryDTO setName(String name) {
    this.mName = name;
    return this;
  }

  public PaymentCategoryDTO setOrganization(OrganizationDTO organization) {
    this.mOrganization = organization;
    return this;
  }

  public PaymentCategoryDTO setProductLine(ProductLineDTO productLine) {
    this.mProductLine = productLine;
    return this;
  }
}
