/*
 * Delivery challan for a distributor, extending DeliveryChallanDTO with its detail lines, linked
 * invoices, linked returns and a delivery date string. The three lists are held and handed back as
 * plain references without copying, so a caller that changes a list changes this object's content.
 * List setters return this for chaining, while setDeliveredAt returns void. Jackson leaves out
 * null lists and ignores unknown properties.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data model for Distributor Delivery challan
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DistributorDeliveryChallanDTO extends DeliveryChallanDTO {

    @SerializedName("DetailList")
    private List<DistributorDeliveryChallanDetailsDTO> mDetailList;

    @SerializedName("InvoiceList")
    private List<DistributorInvoiceDTO> mInvoiceList;

	@SerializedName("ReturnList")
	private List<DistributorReturnDTO> mReturnList;

	// Gson reads and writes this under DeliveryDate, but its accessors have no @JsonProperty, so
	// Jackson uses the bean name deliveredAt instead.
	@SerializedName("DeliveryDate")
	private String deliveredAt;

    /**
     * @return the detailList
     */
    @JsonProperty("DetailList")
    public List<DistributorDeliveryChallanDetailsDTO> getDetailList() {
        return mDetailList;
    }

    /**
     * @return the invoiceList
     */
    @JsonProperty("InvoiceList")
    public List<DistributorInvoiceDTO> getInvoiceList() {
        return mInvoiceList;
    }

	/**
	 * @return the returnList
	 */
	@JsonProperty("ReturnList")
	public List<DistributorReturnDTO> getReturnList() {
		return mReturnList;
	}

    /**
     * @param detailList
     *            the detailList to set
     */
    public DistributorDeliveryChallanDTO setDetailList(List<DistributorDeliveryChallanDetailsDTO> detailList) {
        // Keeps the caller's list itself, so later additions to it show up here.
        this.mDetailList = detailList;
        return this;
    }

    /**
     * @param invoiceList
     *            the invoiceList to set
     */
    public DistributorDeliveryChallanDTO setInvoiceList(List<DistributorInvoiceDTO> invoiceList) {
        this.mInvoiceList = invoiceList;
        return this;
    }

	/**
	 * @param returnList
	 *            the returnList to set
	 */
	public DistributorDeliveryChallanDTO setReturnList(List<DistributorReturnDTO> returnList) {
		this.mReturnList = returnList;
		return this;
	}

	/**
	 * @return the deliveredAt
	 */
	public String getDeliveredAt() {
		return deliveredAt;
	}

	/**
	 * @param deliveredAt the deliveredAt to set
	 */
	public void setDeliveredAt(String deliveredAt) {
		// Unlike the list setters this returns void, so it cannot sit inside a chain.
		this.deliveredAt = deliveredAt;
	}

}
