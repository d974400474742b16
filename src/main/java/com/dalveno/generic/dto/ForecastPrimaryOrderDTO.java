/*
 * Extends the forecast order header with a credit option and the list of
 * ForecastPrimaryOrderDetailDTO lines. Only a default constructor exists here, so the inherited
 * copy constructor cannot be used to copy a primary order. Its setters return this as
 * ForecastPrimaryOrderDTO, so they chain into the base setters, for example
 * setCreditOption(c).setMonth(3).
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ForecastPrimaryOrderDTO extends ForecastOrderBaseDTO {

	// Named without the m prefix, but the JsonProperty getter keeps the Jackson key equal to
	// Gson's.
	@SerializedName("CreditOption")
	private CreditOptionDTO creditOption;

	@SerializedName("ForecastPrimaryOrderDetailList")
	private List<ForecastPrimaryOrderDetailDTO> mForecastPrimaryOrderDetailList = null;

	@JsonProperty("CreditOption")
	public CreditOptionDTO getCreditOption() {
		return creditOption;
	}

	@JsonProperty("ForecastPrimaryOrderDetailList")
	public List<ForecastPrimaryOrderDetailDTO> getForecastPrimaryOrderDetailList() {
		return mForecastPrimaryOrderDetailList;
	}

	public ForecastPrimaryOrderDTO setCreditOption(CreditOptionDTO creditOption) {
		this.creditOption = creditOption;
		return this;
	}

	public ForecastPrimaryOrderDTO setForecastPrimaryOrderDetailList(
			List<ForecastPrimaryOrderDetailDTO> pForecastPrimaryOrderDetailList) {
		// The list is stored by reference, not copied, and null is allowed.
		this.mForecastPrimaryOrderDetailList = pForecastPrimaryOrderDetailList;
		return this;
	}

}
