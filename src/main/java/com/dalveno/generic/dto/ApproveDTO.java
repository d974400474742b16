/*
 * Approval data (a flag, the approving user and a time string) layered onto the shared entity
 * fields of BaseEntityDTO. Gson maps these fields to their JSON names through the field
 * annotations, and Jackson maps them to the same names through the getter annotations. Subclasses
 * inherit it, and the copy constructor chains to the base copy so both levels are copied together.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "IsApproved", "ApprovedBy" })
public class ApproveDTO extends BaseEntityDTO implements Serializable {

	@SerializedName("IsApproved")
	private Boolean mIsApproved;

	@SerializedName("ApprovedBy")
	private UserDTO mApprovedBy;
	
	@SerializedName("ApprovedAt")
	private String mApprovedAt;

	public ApproveDTO() {
		super();
	}

	// Shallow copy: the base fields come from super(other), and the approving UserDTO is the same
	// object as in other. A null other leaves every field null.
	public ApproveDTO(ApproveDTO other) {
		super(other);
		if (other != null) {
			this.mIsApproved = other.getIsApproved();
			this.mApprovedBy = other.getApprovedBy();
			this.mApprovedAt = other.getApprovedAt();
		}
	}

	/**
	 * @return the isApproved
	 */
	@JsonProperty("IsApproved")
	public Boolean getIsApproved() {
		return mIsApproved;
	}

	/**
	 * @return the approvedBy
	 */
	@JsonProperty("ApprovedBy")
	public UserDTO getApprovedBy() {
		return mApprovedBy;
	}

	/**
	 * @param isApproved the isApproved to set
	 */
	public void setIsApproved(Boolean isApproved) {
		this.mIsApproved = isApproved;
	}

	/**
	 * @param approvedBy the approvedBy to set
	 */
	public void setApprovedBy(UserDTO approvedBy) {
		this.mApprovedBy = approvedBy;
	}
	/**
	 * @return the approvedAt
	 */
	@JsonProperty("ApprovedAt")
	public String getApprovedAt() {
		return mApprovedAt;
	}
	/**
	 * @param approvedAt
	 *            the approvedAt to set
	 */
	public ApproveDTO setApprovedAt(String approvedAt) {
		this.mApprovedAt = approvedAt;
		return this;
	}

}
