/*
 * Extends the forecast secondary order header with its detail lines and a credit option, using the
 * same Gson field names and Jackson getter names as its base.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declares no constructors, so only the implicit no-argument one exists, and the base copy
 * constructor cannot build this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
        "LastTimestamp"})
public class ForecastSecondaryOrderDTO extends ForecastSecondaryOrderBaseDTO {

    @SerializedName("ForecastSecondaryOrderDetailList")
    private List<ForecastSecondaryOrderDetailDTO> mForecastSecondaryOrderDetailList = null;

    @SerializedName("CreditOption")
    private CreditOptionDTO creditOption;

    @JsonProperty("CreditOption")
    public CreditOptionDTO getCreditOption() {
        return creditOption;
    }

    @JsonProperty("ForecastSecondaryOrderDetailList")
    public List<ForecastSecondaryOrderDetailDTO> getForecastSecondaryOrderDetailList() {
        return mForecastSecondaryOrderDetailList;
    }

    // These setters return ForecastSecondaryOrderDTO, but the inherited ones return the base type.
    // A chain such as setRemarks(r).setCreditOption(c) therefore does not compile, so call the
    // subclass setters first.
    public ForecastSecondaryOrderDTO setCreditOption(CreditOptionDTO creditOption) {
        this.creditOption = creditOption;
        return this;
    }

    public ForecastSecondaryOrderDTO setForecastSecondaryOrderDetailList(
            List<ForecastSecondaryOrderDetailDTO> mForecastSecondaryOrderDetailList) {
        this.mForecastSecondaryOrderDetailList = mForecastSecondaryOrderDetailList;
        return this;
    }

}
