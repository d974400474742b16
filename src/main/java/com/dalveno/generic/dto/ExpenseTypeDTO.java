/*
 * Names one expense type, with an optional note, on top of the identity and status fields of
 * BaseEntityDTO. Each detail line of a claim refers to one of these.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class ExpenseTypeDTO extends BaseEntityDTO {

	// Gson uses the field key, and the JsonProperty getter gives Jackson the same key.
	@SerializedName("Name")
	private String mName;

	@SerializedName("Note")
	private String mNote;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	@JsonProperty("Note")
	public String getNote() {
		return mNote;
	}

	// Returns this so that setName(...).setNote(...) chain.
	public ExpenseTypeDTO setName(String pName) {
		this.mName = pName;
		return this;
	}

	public ExpenseTypeDTO setNote(String pNote) {
		this.mNote = pNote;
		return this;
	}

}
