package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson leaves null fields out. With no JsonProperty on the getters, Jackson writes product,
 * serialNo and customerItemWiseReturns, while Gson uses the capitalized keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class CustomerReturnProductListDTO extends BaseEntityDTO {

	@SerializedName(value = "Product")
	private ProductDTO product;
	@SerializedName(value = "SerialNo")
	private String SerialNo;
	// This points back to a return. If that return's ProductList holds this entry, serializing
	// either object follows the loop.
	@SerializedName(value = "CustomerItemWiseReturns")
	private CustomerItemWiseReturnsDTO customerItemWiseReturns;

	/**
	 * @return the product
	 */
	public ProductDTO getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(ProductDTO product) {
		this.product = product;
	}


	/**
	 * @return the SerialNo
	 */
	public String getSerialNo() {
		return SerialNo;
	}

	/**
	 * @param SerialNo the SerialNo to set
	 */
	public void setSerialNo(String SerialNo) {
		this.SerialNo = SerialNo;
	}

	/**
	 * @return the customerItemWiseReturns
	 */
	public CustomerItemWiseReturnsDTO getCustomerItemWiseReturns() {
		return customerItemWiseReturns;
	}

	/**
	 * @param customerItemWiseReturns the customerItemWiseReturns to set
	 */
	public void setCustomerItemWiseReturns(CustomerItemWiseReturnsDTO customerItemWiseReturns) {
		this.customerItemWiseReturns = customerItemWiseReturns;
	}

}
