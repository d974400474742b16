package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryAdviceResponseData {

    @SerializedName("CustomerDeliveryChallan")
    @JsonProperty("CustomerDeliveryChallan")
    private CustomerDeliveryChallanDTO mCustomerDeliveryChallan;

    @JsonProperty("CustomerDeliveryChallan")
    public CustomerDeliveryChallanDTO getCustomerDeliveryChallan() {
        return mCustomerDeliveryChallan;
    }
}
