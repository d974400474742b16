package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Jackson leaves null fields out. The getters have no JsonProperty, so Jackson uses bean names
 * such as distributor and detailList, while Gson uses the capitalized keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DistributorItemWiseReturnDTO extends ApproveDTO {

	@SerializedName(value = "Distributor")
	private DistributorDTO mDistributor;

	@SerializedName(value = "Comment")
	private String mComment;

	// The list is stored as given, not copied.
	@SerializedName(value = "DetailList")
	private List<DistributorItemWiseReturnDetailDTO> detailList;

	// This is a primitive, so it is false until set and never null. Jackson therefore always
	// writes it, under the name syncStatus taken from isSyncStatus.
	@SerializedName(value = "SyncStatus")
	private boolean syncStatus;

	@SerializedName(value = "SyncCode")
	private String syncCode;

	/**
	 * @return the distributor
	 */
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	/**
	 * @param distributor the distributor to set
	 */
	public void setDistributor(DistributorDTO distributor) {
		this.mDistributor = distributor;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return mComment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.mComment = comment;
	}

	/**
	 * @return the detailList
	 */
	public List<DistributorItemWiseReturnDetailDTO> getDetailList() {
		return detailList;
	}

	/**
	 * @param detailList the detailList to set
	 */
	public void setDetailList(List<DistributorItemWiseReturnDetailDTO> detailList) {
		this.detailList = detailList;
	}

	/**
	 * @return the syncStatus
	 */
	public boolean isSyncStatus() {
		return syncStatus;
	}

	/**
	 * @param syncStatus the syncStatus to set
	 */
	public void setSyncStatus(boolean syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * @return the syncCode
	 */
	public String getSyncCode() {
		return syncCode;
	}

	/**
	 * @param syncCode the syncCode to set
	 */
	public void setSyncCode(String syncCode) {
		this.syncCode = syncCode;
	}
}
