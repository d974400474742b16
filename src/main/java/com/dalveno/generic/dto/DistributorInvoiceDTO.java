package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class for Distributor Invoice
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DistributorInvoiceDTO extends PrimaryOrderDTO {

	// The explicit null initializers only restate the default. Jackson leaves null fields out when
	// writing.
	@SerializedName(value = "InvoiceDetailList")
	private List<DistributorInvoiceDetailDTO> mInvoiceDetailList = null;

	// Only the order's id is held here, as a plain Long, not an order object.
	@SerializedName("PrimaryOrderId")
	private Long mPrimaryOrderId = null;

	@SerializedName("Status")
	private String mStatus = null;

	// This is set independently of Status, and nothing here derives one from the other.
	@SerializedName("DisplayStatus")
	private String mDisplayStatus = null;
	
	// The getter has no JsonProperty, so Jackson writes invoicedAt while Gson uses InvoicedAt. Its
	// setter returns void, unlike the chained setters.
	@SerializedName("InvoicedAt")
	private String invoicedAt = null;

	/**
	 * @return the displayStatus
	 */
	@JsonProperty("DisplayStatus")
	public String getDisplayStatus() {
		return mDisplayStatus;
	}

	/**
	 * @return the invoiceDetailList
	 */
	@JsonProperty("InvoiceDetailList")
	public List<DistributorInvoiceDetailDTO> getInvoiceDetailList() {
		return mInvoiceDetailList;
	}

	/**
	 * @return the primaryOrderId
	 */
	@JsonProperty("PrimaryOrderId")
	public Long getPrimaryOrderId() {
		return mPrimaryOrderId;
	}

	/**
	 * @return the status
	 */
	@JsonProperty("Status")
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param displayStatus
	 *            the displayStatus to set
	 */
	public DistributorInvoiceDTO setDisplayStatus(String displayStatus) {
		this.mDisplayStatus = displayStatus;
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * @param invoiceDetailList
	 *            the invoiceDetailList to set
	 */
	public DistributorInvoiceDTO setInvoiceDetailList(List<DistributorInvoiceDetailDTO> invoiceDetailList) {
		this.mInvoiceDetailList = invoiceDetailList;
		return this;
	}

	/**
	 * @param primaryOrderId
	 *            the primaryOrderId to set
	 */
	public DistributorInvoiceDTO setPrimaryOrderId(Long primaryOrderId) {
		this.mPrimaryOrderId = primaryOrderId;
		return this;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public DistributorInvoiceDTO setStatus(String status) {
		this.mStatus = status;
		return this;
	}

	/**
	 * @return the invoicedAt
	 */
	public String getInvoicedAt() {
		return invoicedAt;
	}

	/**
	 * @param invoicedAt the invoicedAt to set
	 */
	public void setInvoicedAt(String invoicedAt) {
		this.invoicedAt = invoicedAt;
	}
}
