package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceResponseData {

    @SerializedName("CustomerInvoice")
    @JsonProperty("CustomerInvoice")
    private CustomerInvoiceDTO mCustomerInvoice;

    @JsonProperty("CustomerInvoice")
    public CustomerInvoiceDTO getCustomerInvoice() {
        return mCustomerInvoice;
    }
}
