package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceListResponseData {

    @SerializedName("content")
    private List<DistributorInvoiceDTO> mContent;

    @JsonProperty("content")
    public List<DistributorInvoiceDTO> getContent() {
        return mContent;
    }

    public void setContent(List<DistributorInvoiceDTO> content) {
        this.mContent = content;
    }
}
