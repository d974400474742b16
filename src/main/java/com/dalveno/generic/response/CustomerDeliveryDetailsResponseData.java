package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryDetailsResponseData {

    @SerializedName("CustomerDeliveryChallan")
    private CustomerDeliveryChallanDTO mCustomerDeliveryChallan;

    @JsonProperty("CustomerDeliveryChallan")
    public CustomerDeliveryChallanDTO getCustomerDeliveryChallan() {
        return mCustomerDeliveryChallan;
    }

    public void setCustomerDeliveryChallan(CustomerDeliveryChallanDTO customerDeliveryChallan) {
        this.mCustomerDeliveryChallan = customerDeliveryChallan;
    }
}
