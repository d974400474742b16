package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderDTO extends OrderBaseDTO {

    @SerializedName("Customer")
    private CustomerDTO mCustomer;

    @SerializedName("SecondaryOrderDetailList")
    private List<SecondaryOrderDetailDTO> mSecondaryOrderDetailList;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.mCustomer = customer;
    }

    @JsonProperty("SecondaryOrderDetailList")
    public List<SecondaryOrderDetailDTO> getSecondaryOrderDetailList() {
        return mSecondaryOrderDetailList;
    }

    public void setSecondaryOrderDetailList(List<SecondaryOrderDetailDTO> secondaryOrderDetailList) {
        this.mSecondaryOrderDetailList = secondaryOrderDetailList;
    }
}
