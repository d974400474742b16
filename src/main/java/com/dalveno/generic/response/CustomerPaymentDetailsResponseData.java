package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentDetailsResponseData {

    @SerializedName("CustomerPayment")
    private CustomerPaymentDTO mCustomerPayment;

    @JsonProperty("CustomerPayment")
    public CustomerPaymentDTO getCustomerPayment() {
        return mCustomerPayment;
    }

    public void setCustomerPayment(CustomerPaymentDTO customerPayment) {
        this.mCustomerPayment = customerPayment;
    }
}
