/*
 * Holds the header of a user's expense claim: market, billing organization, date, voucher code,
 * stated total, and the list of ExpenseClaimDetailDTO lines, plus fields for the outcome of a
 * sync. Two conventions sit side by side. The m-prefixed fields have JsonProperty getters and
 * setters that return this. billingOrg and the sync fields have plain getters and void setters, so
 * a chain breaks when it reaches them. It extends ForwardDTO and is Serializable.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown keys are ignored on input, and nulls are omitted on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class ExpenseClaimDTO extends ForwardDTO implements Serializable {

	// Its getter has no JsonProperty, so Jackson takes this property's name from the getter, not
	// from the "BillingOrg" key Gson uses.
	@SerializedName("BillingOrg")
	private BillingOrganizationDTO billingOrg;

	// The setter stores the caller's list itself rather than a copy, so later changes to that list
	// show up here; null is allowed and is omitted.
	@SerializedName("DetailList")
	private List<ExpenseClaimDetailDTO> mDetailList;

	// Kept as a String. This class does not parse or check the date format.
	@SerializedName("ExpenseDate")
	private String mExpenseDate;

	@SerializedName("Market")
	private MarketDTO mMarket;

	// Nothing here sums the DetailList amounts into this value, so the caller must keep the total
	// consistent with the lines.
	@SerializedName("TotalAmount")
	private Double mTotalAmount;

	@SerializedName("User")
	private UserDTO mUser;

	@SerializedName("VoucherCode")
	private String mVoucherCode;

	// The three sync fields are set through void setters and read through unannotated getters.
	@SerializedName("SyncCode")
	private String syncCode;

	@SerializedName("SyncNote")
	private String syncNote;

	@SerializedName("SyncStatus")
	private Boolean syncStatus;

	public BillingOrganizationDTO getBillingOrg() {
		return billingOrg;
	}

	@JsonProperty("DetailList")
	public List<ExpenseClaimDetailDTO> getDetailList() {
		return mDetailList;
	}

	@JsonProperty("ExpenseDate")
	public String getExpenseDate() {
		return mExpenseDate;
	}

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return mMarket;
	}

	public String getSyncCode() {
		return syncCode;
	}

	public String getSyncNote() {
		return syncNote;
	}

	public Boolean getSyncStatus() {
		return syncStatus;
	}

	@JsonProperty("TotalAmount")
	public Double getTotalAmount() {
		return mTotalAmount;
	}

	@JsonProperty("User")
	public UserDTO getUser() {
		return mUser;
	}

	@JsonProperty("VoucherCode")
	public String getVoucherCode() {
		return mVoucherCode;
	}

	public void setBillingOrg(BillingOrganizationDTO billingOrg) {
		this.billingOrg = billingOrg;
	}

	// Returns this, so a claim can be built as setUser(u).setMarket(m).setDetailList(lines).
	public ExpenseClaimDTO setDetailList(List<ExpenseClaimDetailDTO> pDetailList) {
		this.mDetailList = pDetailList;
		return this;
	}

	public ExpenseClaimDTO setExpenseDate(String pExpenseDate) {
		this.mExpenseDate = pExpenseDate;
		return this;
	}

	public ExpenseClaimDTO setMarket(MarketDTO pMarket) {
		this.mMarket = pMarket;
		return this;
	}

	public void setSyncCode(String syncCode) {
		this.syncCode = syncCode;
	}

	public void setSyncNote(String syncNote) {
		this.syncNote = syncNote;
	}

	public void setSyncStatus(Boolean syncStatus) {
		this.syncStatus = syncStatus;
	}

	public ExpenseClaimDTO setTotalAmount(Double pTotalAmount) {
		this.mTotalAmount = pTotalAmount;
		return this;
	}

	public ExpenseClaimDTO setUser(UserDTO pUser) {
		this.mUser = pUser;
		return this;
	}

	public ExpenseClaimDTO setVoucherCode(String pVoucherCode) {
		this.mVoucherCode = pVoucherCode;
		return this;
	}

}
