package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDeliveryAdviceResponseData {

    @SerializedName("DistributorDeliveryChallan")
    @JsonProperty("DistributorDeliveryChallan")
    private DistributorDeliveryChallanDTO mDistributorDeliveryChallan;

    @JsonProperty("DistributorDeliveryChallan")
    public DistributorDeliveryChallanDTO getDistributorDeliveryChallan() {
        return mDistributorDeliveryChallan;
    }
}
