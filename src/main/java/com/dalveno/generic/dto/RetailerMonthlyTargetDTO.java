/*
 * Carries a retailer's target and achieved amount for one month and year, tied to a customer and a
 * market. It can also hold further entries of the same type in its target list. Gson binds fields
 * to the capitalized keys in their annotations. Jackson has no key annotations here, so by default
 * it would take lower-case names from the getters, and the two libraries differ in key case.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DTO for retailer monthly target
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class RetailerMonthlyTargetDTO extends BaseEntityDTO {

	@SerializedName("Achievement")
	private Double achievement;

	@SerializedName("Customer")
	private CustomerDTO customer;

	@SerializedName("Market")
	private MarketDTO market;

	// Month and year are plain integers with no range check, so values such as 0 or 13 are stored
	// unchanged.
	@SerializedName("Month")
	private Integer month;

	@SerializedName("Target")
	private Double target;

	// A self-typed list whose entries may nest lists of their own. Jackson omits it when null but
	// writes it when empty.
	@SerializedName("TargetList")
	private List<RetailerMonthlyTargetDTO> targetList;

	@SerializedName("Year")
	private Integer year;

	public Double getAchievement() {
		return achievement;
	}

	public CustomerDTO getCustomer() {
		return customer;
	}

	public MarketDTO getMarket() {
		return market;
	}

	public Integer getMonth() {
		return month;
	}

	public Double getTarget() {
		return target;
	}

	public List<RetailerMonthlyTargetDTO> getTargetList() {
		return targetList;
	}

	public Integer getYear() {
		return year;
	}

	public void setAchievement(Double achievement) {
		this.achievement = achievement;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	public void setMarket(MarketDTO market) {
		this.market = market;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setTarget(Double target) {
		this.target = target;
	}

	public void setTargetList(List<RetailerMonthlyTargetDTO> targetList) {
		this.targetList = targetList;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

}
