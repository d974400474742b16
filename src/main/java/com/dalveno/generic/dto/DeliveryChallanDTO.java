package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryChallanDTO extends ApproveDTO {

    @SerializedName("Distributor")
    private DistributorDTO mDistributor;

    @SerializedName("DeliveryStatus")
    private String mDeliveryStatus;

    @JsonProperty("Distributor")
    public DistributorDTO getDistributor() {
        return mDistributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.mDistributor = distributor;
    }

    @JsonProperty("DeliveryStatus")
    public String getDeliveryStatus() {
        return mDeliveryStatus;
    }
}
