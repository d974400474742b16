package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceDTO extends SecondaryOrderDTO {

    @SerializedName("Status")
    private String mStatus;

    // the secondary order the invoice is made from, as DistributorInvoiceDTO's PrimaryOrderId
    @SerializedName("SecondaryOrderId")
    private Long mSecondaryOrderId;

    @JsonProperty("Status")
    public String getStatus() {
        return mStatus;
    }

    @JsonProperty("SecondaryOrderId")
    public Long getSecondaryOrderId() {
        return mSecondaryOrderId;
    }

    public void setSecondaryOrderId(Long secondaryOrderId) {
        this.mSecondaryOrderId = secondaryOrderId;
    }
}
