package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base domain class for all domain models
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class BaseEntityDTO extends BaseDTO implements Serializable {

	// Gson reads and writes these fields by their SerializedName keys. Jackson uses the matching
	// JsonProperty names on the getters, in the order given on the class.
	@SerializedName("Active")
	private Boolean mActive;

	@SerializedName("CreatedAt")
	private String mCreatedAt;

	@SerializedName("CreatedBy")
	private UserDTO mCreatedBy;

	@SerializedName("Deleted")
	private Boolean mDeleted;

	@SerializedName("Id")
	private Long mId;

	@SerializedName("LastTimestamp")
	private String mLastTimestamp;

	@SerializedName("UpdatedAt")
	private String mUpdatedAt;

	@SerializedName("UpdatedBy")
	private UserDTO mUpdatedBy;

	public BaseEntityDTO() {
		super();
	}

	// Copies all eight fields. A null source gives an instance with every field null. CreatedBy
	// and UpdatedBy end up as the same UserDTO objects as in the source.
	public BaseEntityDTO(BaseEntityDTO other) {
		if (other != null) {
			this.mId = other.getId();
			this.mLastTimestamp = other.getLastTimestamp();
			this.mCreatedAt = other.getCreatedAt();
			this.mCreatedBy = other.getCreatedBy();
			this.mUpdatedAt = other.getUpdatedAt();
			this.mUpdatedBy = other.getUpdatedBy();
			this.mActive = other.getActive();
			this.mDeleted = other.getDeleted();
		}
	}

	// Equality depends on Id alone. All other fields are ignored, and an instance of any subclass
	// with the same non-null Id counts as equal.
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BaseEntityDTO)) {
			return false;
		}

		BaseEntityDTO that = (BaseEntityDTO) o;

		// A null Id never equals another instance, only itself through the reference check above.
		// For example, two instances with Id 5 are equal, but two with null Id are not.
		return this.mId != null && this.mId.equals(that.mId);
	}

	// Consistent with equals: instances with the same non-null Id share a hash code.
	@Override
	public int hashCode() {
		return mId != null ? mId.hashCode() : System.identityHashCode(this);
	}

	/**
	 * @return the status
	 */
	@JsonProperty("Active")
	public Boolean getActive() {
		return mActive;
	}

	/**
	 * @return the createdAt
	 */
	@JsonProperty("CreatedAt")
	public String getCreatedAt() {
		return mCreatedAt;
	}

	/**
	 * @return the createdBy
	 */
	@JsonProperty("CreatedBy")
	public UserDTO getCreatedBy() {
		return mCreatedBy;
	}

	/**
	 * @return the deleted
	 */
	@JsonProperty("Deleted")
	public Boolean getDeleted() {
		return mDeleted;
	}

	/**
	 * @return the id
	 */
	@JsonProperty("Id")
	public Long getId() {
		return mId;
	}

	/**
	 * @return the lastTimestamp
	 */
	@JsonProperty("LastTimestamp")
	public String getLastTimestamp() {
		return mLastTimestamp;
	}

	/**
	 * @return the updatedAt
	 */
	@JsonProperty("UpdatedAt")
	public String getUpdatedAt() {
		return mUpdatedAt;
	}

	/**
	 * @return the updatedBy
	 */
	@JsonProperty("UpdatedBy")
	public UserDTO getUpdatedBy() {
		return mUpdatedBy;
	}

	/**
	 * @param status the status to set
	 */
	public void setActive(Boolean status) {
		this.mActive = status;
	}

	/**
	 * @param createdAt the createdAt to set
	 */
	public void setCreatedAt(String createdAt) {
		this.mCreatedAt = createdAt;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(UserDTO createdBy) {
		this.mCreatedBy = createdBy;
	}

	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(Boolean deleted) {
		this.mDeleted = deleted;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.mId = id;
	}

	/**
	 * @param lastTimestamp the lastTimestamp to set
	 */
	public void setLastTimestamp(String lastTimestamp) {
		this.mLastTimestamp = lastTimestamp;
	}

	/**
	 * @param updatedAt the updatedAt to set
	 */
	public void setUpdatedAt(String updatedAt) {
		this.mUpdatedAt = updatedAt;
	}

	/**
	 * @param updatedBy the updatedBy to set
	 */
	public void setUpdatedBy(UserDTO updatedBy) {
		this.mUpdatedBy = updatedBy;
	}

}
