package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceListResponseData {

    @SerializedName("content")
    private List<CustomerInvoiceDTO> mContent;

    @JsonProperty("content")
    public List<CustomerInvoiceDTO> getContent() {
        return mContent;
    }

    public void setContent(List<CustomerInvoiceDTO> content) {
        this.mContent = content;
    }
}
