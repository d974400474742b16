package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailsResponseData {

    @SerializedName("Customer")
    private CustomerDTO mCustomer;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.mCustomer = customer;
    }
}
