/*
 * Records a product, identified by serial number, that a distributor holds, and whether it has
 * gone back to the organization. It extends BaseEntityDTO rather than ApproveDTO, so it has no
 * approval fields, and it uses void setters with unannotated getters, as the item-wise return
 * detail does.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * No JsonIgnoreProperties here, so how unknown keys are handled is left to the mapper's
 * configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DistributorReturnProductListDTO extends BaseEntityDTO {
	@SerializedName("Distributor")
	private DistributorDTO distributor;

	@SerializedName("Product")
	private ProductDTO product;

	// A boxed Boolean has three states: true, false, or null when never set. The null case is
	// omitted from Jackson output, and callers must check for null before unboxing.
	@SerializedName("ReturnedToOrganization")
	private Boolean returnedToOrganization;

	@SerializedName("SerialNo")
	private String serialNo;

	public DistributorDTO getDistributor() {
		return distributor;
	}

	public ProductDTO getProduct() {
		return product;
	}

	public Boolean getReturnedToOrganization() {
		return returnedToOrganization;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public void setReturnedToOrganization(Boolean returnedToOrganization) {
		this.returnedToOrganization = returnedToOrganization;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

}
