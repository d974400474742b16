/*
 * Adds a distributor return link to an order detail line for forecast secondary orders, mapped to
 * JSON the same way as the other DTOs here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
        "LastTimestamp"})
public class ForecastSecondaryOrderDetailDTO extends OrderDetailsBaseDTO {

    public ForecastSecondaryOrderDetailDTO() {
        super();
    }

    // Hands the whole copy to the base constructor. DistributorReturn is not copied, so it stays
    // null even when dto is a ForecastSecondaryOrderDetailDTO that has one.
    public ForecastSecondaryOrderDetailDTO(OrderDetailsBaseDTO dto) {
        super(dto);
    }

    @SerializedName("DistributorReturn")
    private DistributorReturnDTO mDistributorReturn = null;

    @JsonProperty("DistributorReturn")
    public DistributorReturnDTO getDistributorReturn() {
        return mDistributorReturn;
    }

    public ForecastSecondaryOrderDetailDTO setDistributorReturn(
            DistributorReturnDTO mDistributorReturn) {
        this.mDistributorReturn = mDistributorReturn;
        return this;
    }

}
