package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDTO extends ReturnDTO {

    @SerializedName("Customer")
    private CustomerDTO mCustomer;

    @SerializedName("List")
    private List<CustomerReturnDTO> mList;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.mCustomer = customer;
    }

    public void setList(List<CustomerReturnDTO> list) {
        this.mList = list;
    }
}
