/*
 * Extends PaymentDTO with the distributor making the payment, the organization bank account
 * involved, and a product line. Each field has a Gson SerializedName, and its getter has a Jackson
 * JsonProperty with the same key, so both libraries use identical keys. The setters return this,
 * so a payment can be built in one chained expression.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Unknown keys in incoming JSON are skipped instead of failing, and null fields are left out of
 * output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class DistributorPaymentDTO extends PaymentDTO {

	@SerializedName("BankAccount")
	private OrganizationBankAccountDTO mBankAccount;

	@SerializedName("Distributor")
	private DistributorDTO mDistributor;

	@SerializedName("ProductLine")
	private ProductLineDTO mProductLine;

	// Without this annotation, Jackson would derive the name from the getter rather than use the
	// key Gson takes from the field.
	@JsonProperty("BankAccount")
	public OrganizationBankAccountDTO getBankAccount() {
		return mBankAccount;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return mProductLine;
	}

	// Returns this for chaining, for example new
	// DistributorPaymentDTO().setDistributor(d).setProductLine(p).
	public DistributorPaymentDTO setBankAccount(OrganizationBankAccountDTO pBankAccount) {
		this.mBankAccount = pBankAccount;
		return this;
	}

	public DistributorPaymentDTO setDistributor(DistributorDTO pDistributor) {
		this.mDistributor = pDistributor;
		return this;
	}

	public DistributorPaymentDTO setProductLine(ProductLineDTO pProductLine) {
		this.mProductLine = pProductLine;
		return this;
	}

}
