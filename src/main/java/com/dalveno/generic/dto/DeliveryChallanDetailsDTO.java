package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Data model for Delivery Challan Details
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DeliveryChallanDetailsDTO extends BaseEntityDTO {

    @SerializedName("Product")
    private ProductDTO mProduct = null;

    // Starts at 0.0 rather than null, so it is written unless it is set to null.
    @SerializedName("Quantity")
    private Double mQuantity = 0.0;
	// Field initializers run in declaration order, so this takes mQuantity's starting 0.0. Later
	// calls to setQuantity do not change it. Gson reads and writes it under DeliveringQuantity.
	// Jackson skips it because of the JsonIgnore on the getter.
	@SerializedName("DeliveringQuantity")
	private Double deliveringQuantity = mQuantity;

    /**
     * @return the product
     */
    @JsonProperty("Product")
    public ProductDTO getProduct() {
        return mProduct;
    }

    /**
     * @return the quantity
     */
    @JsonProperty("Quantity")
    public Double getQuantity() {
        return mQuantity;
    }

	/**
	 * @return the deliveringQuantity
	 */
	@JsonIgnore
	public Double getDeliveringQuantity() {
		return deliveringQuantity;
	}

    /**
     * @param product
     *            the product to set
     */
    public DeliveryChallanDetailsDTO setProduct(ProductDTO product) {
        this.mProduct = product;
        return this;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public DeliveryChallanDetailsDTO setQuantity(Double quantity) {
        this.mQuantity = quantity;
        return this;
    }

	/**
	 * @param deliveringQuantity the deliveringQuantity to set
	 */
	public void setDeliveringQuantity(Double deliveringQuantity) {
		this.deliveringQuantity = deliveringQuantity;
	}

	/**
	 * Subtracts the delivered amount from the quantity still being delivered.
	 *
	 * @param deliveredQuantity the quantity that has been delivered
	 * @return the remaining deliveringQuantity
	 */
	public Double delivered(Double deliveredQuantity) {
		// Both values are unboxed, so a null argument or a null deliveringQuantity throws
		// NullPointerException. There is no lower bound: 10.0 minus 3.0 leaves 7.0, and a further
		// 9.0 leaves -2.0.
		deliveringQuantity = deliveringQuantity - deliveredQuantity;
		return deliveringQuantity;
		
	}

}
