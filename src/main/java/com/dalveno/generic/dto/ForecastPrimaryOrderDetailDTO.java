/*
 * Describes one line of a primary forecast order, adding an optional link to a distributor return
 * to the fields of OrderDetailsBaseDTO.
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
public class ForecastPrimaryOrderDetailDTO extends OrderDetailsBaseDTO {

	// Null unless set; null values are omitted from Jackson output.
	@SerializedName("DistributorReturn")
	private DistributorReturnDTO mDistributorReturn = null;

	public ForecastPrimaryOrderDetailDTO() {
	}

	// Passes pDetails to the base class. Its parameter is typed as the base class, so a
	// DistributorReturn link is never copied and stays null in the new line.
	public ForecastPrimaryOrderDetailDTO(OrderDetailsBaseDTO pDetails) {
		super(pDetails);
	}

	@JsonProperty("DistributorReturn")
	public DistributorReturnDTO getDistributorReturn() {
		return mDistributorReturn;
	}

	public ForecastPrimaryOrderDetailDTO setDistributorReturn(
			DistributorReturnDTO pDistributorReturn) {
		this.mDistributorReturn = pDistributorReturn;
		return this;
	}

}
