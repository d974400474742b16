/*
 * Carries one serial-numbered product entry of a distributor's item-wise return, linking it to its
 * parent return record and to the product, on top of the approval fields inherited from
 * ApproveDTO. Gson reads and writes each field under its SerializedName key. The getters have no
 * JsonProperty, so Jackson names these three properties from the getters and the mapper's own
 * settings.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Null fields are dropped from Jackson output, and the listed base keys are written first.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class DistributorItemWiseReturnDetailDTO extends ApproveDTO {

	// Points back to the owning return record; this setter and the others return void, so calls
	// cannot be chained.
	@SerializedName("DistributorItemWiseReturn")
	private DistributorItemWiseReturnDTO distributorItemWiseReturn;

	@SerializedName("Product")
	private ProductDTO product;

	@SerializedName("SerialNo")
	private String serialNo;

	public DistributorItemWiseReturnDTO getDistributorItemWiseReturn() {
		return distributorItemWiseReturn;
	}

	public ProductDTO getProduct() {
		return product;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setDistributorItemWiseReturn(DistributorItemWiseReturnDTO distributorItemWiseReturn) {
		this.distributorItemWiseReturn = distributorItemWiseReturn;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

}
