/*
 * Carries one product campaign as a JSON object for Jackson. Each field is bound to a capitalized
 * key by its own annotation, and the getters and setters only read and replace fields. Null fields
 * are left out when written. The keys named in the order list are written ahead of the campaign
 * fields. No method compares or checks values, so dates, counts and the offer list are stored
 * exactly as given.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * DTO for product campaign
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class ProductCampaignDTO extends BaseEntityDTO {

	// The field name starts with a capital letter, unlike the others, and the explicit key fixes
	// the JSON name whatever the field is called.
	@JsonProperty("DistributorType")
	private DistributorTypeDTO DistributorType;

	@JsonProperty("ApplicableForCustomer")
	private Boolean applicableForCustomer;

	@JsonProperty("ApplicableForDistributor")
	private Boolean applicableForDistributor;

	@JsonProperty("Conditions")
	private String conditions;

	@JsonProperty("CustomerType")
	private CustomerTypeDTO customerType;

	@JsonProperty("Description")
	private String description;

	// Dates are kept as text and passed through unparsed, so any format is accepted here, and so
	// is none.
	@JsonProperty("EndDate")
	private String endDate;

	@JsonProperty("Name")
	private String name;

	// Stored as the given list object. Null is omitted on output, while an empty list is still
	// written as an empty array.
	@JsonProperty("OfferProductList")
	private List<OfferProductDTO> offerProductList;

	@JsonProperty("OrderedProductCount")
	private Double orderedProductCount;

	@JsonProperty("Product")
	private ProductDTO product;

	@JsonProperty("Quantity")
	private Double quantity;

	@JsonProperty("RedeemableProductCount")
	private Integer redeemableProductCount;

	@JsonProperty("StartDate")
	private String startDate;

	// Starts at 0, so a new object writes ApplicableQuantity as 0 even though null fields are
	// skipped. Only an explicit set to null drops it, and a read without this key leaves the 0 in
	// place.
	@JsonProperty("ApplicableQuantity")
	private Integer applicableQuantity = 0;

	public Boolean getApplicableForCustomer() {
		return applicableForCustomer;
	}

	public Boolean getApplicableForDistributor() {
		return applicableForDistributor;
	}

	public Integer getApplicableQuantity() {
		return applicableQuantity;
	}

	public String getConditions() {
		return conditions;
	}

	public CustomerTypeDTO getCustomerType() {
		return customerType;
	}

	public String getDescription() {
		return description;
	}

	// Repeats the field's key so that this getter, whose default Jackson name would be
	// distributorType, maps to the same DistributorType entry instead of producing a second key.
	@JsonProperty("DistributorType")
	public DistributorTypeDTO getDistributorType() {
		return DistributorType;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getName() {
		return name;
	}

	public List<OfferProductDTO> getOfferProductList() {
		return offerProductList;
	}

	public Double getOrderedProductCount() {
		return orderedProductCount;
	}

	public ProductDTO getProduct() {
		return product;
	}

	public Double getQuantity() {
		return quantity;
	}

	public Integer getRedeemableProductCount() {
		return redeemableProductCount;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setApplicableForCustomer(Boolean applicableForCustomer) {
		this.applicableForCustomer = applicableForCustomer;
	}

	public void setApplicableForDistributor(Boolean applicableForDistributor) {
		this.applicableForDistributor = applicableForDistributor;
	}

	public void setApplicableQuantity(Integer applicableQuantity) {
		this.applicableQuantity = applicableQuantity;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public void setCustomerType(CustomerTypeDTO customerType) {
		this.customerType = customerType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistributorType(DistributorTypeDTO distributorType) {
		DistributorType = distributorType;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfferProductList(List<OfferProductDTO> offerProductList) {
		this.offerProductList = offerProductList;
	}

	public void setOrderedProductCount(Double orderedProductCount) {
		this.orderedProductCount = orderedProductCount;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setRedeemableProductCount(Integer redeemableProductCount) {
		this.redeemableProductCount = redeemableProductCount;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
