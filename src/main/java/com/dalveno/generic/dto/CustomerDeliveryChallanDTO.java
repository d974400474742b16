package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryChallanDTO extends DeliveryChallanDTO {

    @SerializedName("Customer")
    private CustomerDTO mCustomer;

    @SerializedName("DetailList")
    private List<DeliveryChallanDetailsDTO> mDetailList;

    @SerializedName("InvoiceList")
    private List<CustomerInvoiceDTO> mInvoiceList;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.mCustomer = customer;
    }

    @JsonProperty("DetailList")
    public List<DeliveryChallanDetailsDTO> getDetailList() {
        return mDetailList;
    }

    public void setDetailList(List<DeliveryChallanDetailsDTO> detailList) {
        this.mDetailList = detailList;
    }

    @JsonProperty("InvoiceList")
    public List<CustomerInvoiceDTO> getInvoiceList() {
        return mInvoiceList;
    }

    public void setInvoiceList(List<CustomerInvoiceDTO> invoiceList) {
        this.mInvoiceList = invoiceList;
    }
}
