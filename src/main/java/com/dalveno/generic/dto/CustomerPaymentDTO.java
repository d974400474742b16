/*
 * Payment record tied to a customer, a distributor and a distributor bank account, added on top of
 * the fields PaymentDTO supplies. Gson maps the fields by their annotated names and Jackson by the
 * getter annotations. With NON_NULL, Jackson leaves any unset reference out of its output, and
 * unknown incoming properties are ignored. Setters return this so they can be chained.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Data model for Customer Payment
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class CustomerPaymentDTO extends PaymentDTO {

	// Starts null, so Jackson omits Customer until it is set.
	@SerializedName("Customer")
	private CustomerDTO mCustomer = null;
	@SerializedName("Distributor")
	private DistributorDTO mDistributor = null;
	@SerializedName("BankAccount")
	private DistributorBankAccountDTO mBankAccount;

	/**
	 * @return the bankAccount
	 */
	@JsonProperty("BankAccount")
	public DistributorBankAccountDTO getBankAccount() {
		return mBankAccount;
	}

	/**
	 * @return the customer
	 */
	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return mCustomer;
	}

	/**
	 * @return the distributor
	 */
	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	/**
	 * @param bankAccount
	 *            the bankAccount to set
	 */
	public CustomerPaymentDTO setBankAccount(DistributorBankAccountDTO bankAccount) {
		// Stores the given account reference as is; the returned instance allows chained calls
		// such as setCustomer(c).setDistributor(d).
		this.mBankAccount = bankAccount;
		return this;
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public CustomerPaymentDTO setCustomer(CustomerDTO customer) {
		this.mCustomer = customer;
		return this;
	}

	/**
	 * @param distributor
	 *            the distributor to set
	 */
	public CustomerPaymentDTO setDistributor(DistributorDTO distributor) {
		this.mDistributor = distributor;
		return this;
	}

}
