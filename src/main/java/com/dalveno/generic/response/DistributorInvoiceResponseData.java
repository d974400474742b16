package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceResponseData {

    @SerializedName("DistributorInvoice")
    @JsonProperty("DistributorInvoice")
    private DistributorInvoiceDTO mDistributorInvoice;

    @JsonProperty("DistributorInvoice")
    public DistributorInvoiceDTO getDistributorInvoice() {
        return mDistributorInvoice;
    }
}
