/*
 * Carries a named tag value tied to an organization. Gson binds all three fields to capitalized
 * keys, and Jackson takes Name and Organization from the annotated getters. getValue has no
 * annotation, so by default Jackson names that key value in lower case while Gson uses Value. The
 * name and organization setters return the object for chaining, while setValue returns nothing and
 * so ends a chain.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson skips unknown keys on reads and leaves null fields out of its output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class TagDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName;

	@SerializedName("Organization")
	private OrganizationDTO mOrganization;

	@SerializedName("Value")
	private String mValue;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return mOrganization;
	}

	public String getValue() {
		return mValue;
	}

	public TagDTO setName(String mName) {
		this.mName = mName;
		return this;
	}

	public TagDTO setOrganization(OrganizationDTO mOrganization) {
		this.mOrganization = mOrganization;
		return this;
	}

	public void setValue(String mValue) {
		this.mValue = mValue;
	}
}
