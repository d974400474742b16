package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Jackson leaves null fields out when writing. The getters here have no JsonProperty, so Jackson
 * uses bean names such as organization and productList, while Gson uses the capitalized
 * SerializedName keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class CustomerItemWiseReturnsDTO extends ApproveDTO {
	
	@SerializedName(value = "Organization")
	private OrganizationDTO organization;
	
	@SerializedName(value = "Distributor")
	private DistributorDTO distributor;
	
	@SerializedName("Customer")
	private CustomerDTO customer;
	
	// The field name starts with a capital letter, but the accessors are getComment and
	// setComment.
	@SerializedName(value = "Comment")
	private String Comment;
	
	// Each entry can point back through customerItemWiseReturns. If an entry points back to this
	// object, both serializers follow the loop.
	@SerializedName(value = "ProductList")
	private List<CustomerReturnProductListDTO> productList;

	
	/**
	 * @return the organization
	 */
	public OrganizationDTO getOrganization() {
		return organization;
	}

	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(OrganizationDTO organization) {
		this.organization = organization;
	}

	/**
	 * @return the customer
	 */
	public CustomerDTO getCustomer() {
		return customer;
	}

	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	/**
	 * @return the distributor
	 */
	public DistributorDTO getDistributor() {
		return distributor;
	}

	/**
	 * @param distributor the distributor to set
	 */
	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}
	/**
	 * @return the Comment
	 */
	public String getComment() {
		return Comment;
	}

	/**
	 * @param Comment the Comment to set
	 */
	public void setComment(String Comment) {
		this.Comment = Comment;
	}

	/**
	 * @return the productList
	 */
	public List<CustomerReturnProductListDTO> getProductList() {
		return productList;
	}

	/**
	 * @param productList the productList to set
	 */
	public void setProductList(List<CustomerReturnProductListDTO> productList) {
		this.productList = productList;
	}

}
