/*
 * Carries a retailer's target and achieved amount for a product group in one month and year, bound
 * to a customer. It may hold more entries of the same type in its target list. Gson binds fields
 * to the capitalized keys in their annotations. Jackson has no key annotations here, so by default
 * it would use lower-case names from the getters, and the key case differs between the two.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * DTO class for retailer target
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class RetailerTargetDTO extends BaseEntityDTO implements Serializable {

	@SerializedName("Achievement")
	private Double achievement;

	@SerializedName("Customer")
	private CustomerDTO customer;

	// The target is keyed to a product group here, where the monthly target type uses a market.
	@SerializedName("Group")
	private ProductGroupDTO group;

	// No range check on month or year, so a month of 0 or 13 is kept as given.
	@SerializedName("Month")
	private Integer month;

	@SerializedName("Target")
	private Double target;

	// Nested entries of this same type. Jackson omits the list when it is null and writes it when
	// it is empty.
	@SerializedName("TargetList")
	private List<RetailerTargetDTO> targetList;

	@SerializedName("Year")
	private Integer year;

	public Double getAchievement() {
		return achievement;
	}

	public CustomerDTO getCustomer() {
		return customer;
	}

	public ProductGroupDTO getGroup() {
		return group;
	}

	public Integer getMonth() {
		return month;
	}

	public Double getTarget() {
		return target;
	}

	public List<RetailerTargetDTO> getTargetList() {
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

	public void setGroup(ProductGroupDTO group) {
		this.group = group;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setTarget(Double target) {
		this.target = target;
	}

	public void setTargetList(List<RetailerTargetDTO> targetList) {
		this.targetList = targetList;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

}
