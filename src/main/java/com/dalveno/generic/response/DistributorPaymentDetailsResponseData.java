package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorPaymentDetailsResponseData {

    @SerializedName("DistributorPayment")
    private DistributorPaymentDTO mDistributorPayment;

    @JsonProperty("DistributorPayment")
    public DistributorPaymentDTO getDistributorPayment() {
        return mDistributorPayment;
    }

    public void setDistributorPayment(DistributorPaymentDTO distributorPayment) {
        this.mDistributorPayment = distributorPayment;
    }
}
