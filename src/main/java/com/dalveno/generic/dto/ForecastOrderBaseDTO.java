/*
 * Holds the header shared by forecast orders: organization, distributor, period as year, month and
 * month name, total, remarks, and order type, on top of ApproveDTO's approval fields.
 * ForecastPrimaryOrderDTO extends it with credit terms and detail lines. The copy constructor
 * duplicates only the fields declared here and in ApproveDTO. The setters return this typed as
 * ForecastOrderBaseDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ForecastOrderBaseDTO extends ApproveDTO {

	@SerializedName("Organization")
	private OrganizationDTO mOrganization = null;

	@SerializedName("Distributor")
	private DistributorDTO mDistributor = null;

	// Starts at 0d rather than null, so a new order writes TotalAmount 0.0 even under NON_NULL
	// unless it is set to null.
	@SerializedName("TotalAmount")
	private Double mTotalAmount = 0d;

	@SerializedName("MonthName")
	private String mMonthName = null;

	@SerializedName("Remarks")
	private String mRemarks = null;

	// Year, Month and MonthName are stored independently, so setMonth(3) leaves MonthName
	// unchanged; callers must keep them in step.
	@SerializedName("Year")
	private Integer mYear = null;

	@SerializedName("Month")
	private Integer mMonth = null;

	@SerializedName("OrderType")
	private String mOrderType = null;

	// Must be declared explicitly, because the copy constructor stops Java from supplying a
	// default one; plain construction and Jackson's default instantiation use it.
	public ForecastOrderBaseDTO() {
	}

	// Makes a shallow copy: referenced objects such as the OrganizationDTO are shared, not cloned.
	// If pOrder is null, every field keeps its default, so TotalAmount is 0. Subclass fields such
	// as a primary order's detail list are not copied.
	public ForecastOrderBaseDTO(ForecastOrderBaseDTO pOrder) {
		super(pOrder);
		if (pOrder != null) {
			mOrganization = pOrder.getOrganization();
			mDistributor = pOrder.getDistributor();
			mTotalAmount = pOrder.getTotalAmount();
			mMonthName = pOrder.getMonthName();
			mYear = pOrder.getYear();
			mMonth = pOrder.getMonth();
			mRemarks = pOrder.getRemarks();
			mOrderType = pOrder.getOrderType();
		}
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	@JsonProperty("Month")
	public Integer getMonth() {
		return mMonth;
	}

	@JsonProperty("MonthName")
	public String getMonthName() {
		return mMonthName;
	}

	@JsonProperty("OrderType")
	public String getOrderType() {
		return mOrderType;
	}

	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return mOrganization;
	}

	@JsonProperty("Remarks")
	public String getRemarks() {
		return mRemarks;
	}

	@JsonProperty("TotalAmount")
	public Double getTotalAmount() {
		return mTotalAmount;
	}

	@JsonProperty("Year")
	public Integer getYear() {
		return mYear;
	}

	// Returns ForecastOrderBaseDTO, so on a subclass instance setMonth(3).setCreditOption(c) does
	// not compile; call the subclass setters first.
	public ForecastOrderBaseDTO setDistributor(DistributorDTO pDistributor) {
		this.mDistributor = pDistributor;
		return this;
	}

	public ForecastOrderBaseDTO setMonth(Integer pMonth) {
		this.mMonth = pMonth;
		return this;
	}

	public ForecastOrderBaseDTO setMonthName(String pMonthName) {
		this.mMonthName = pMonthName;
		return this;
	}

	public ForecastOrderBaseDTO setOrderType(String pOrderType) {
		this.mOrderType = pOrderType;
		return this;
	}

	public ForecastOrderBaseDTO setOrganization(OrganizationDTO pOrganization) {
		this.mOrganization = pOrganization;
		return this;
	}

	public ForecastOrderBaseDTO setRemarks(String pRemarks) {
		this.mRemarks = pRemarks;
		return this;
	}

	public ForecastOrderBaseDTO setTotalAmount(Double pTotalAmount) {
		this.mTotalAmount = pTotalAmount;
		return this;
	}

	public ForecastOrderBaseDTO setYear(Integer pYear) {
		this.mYear = pYear;
		return this;
	}

}
