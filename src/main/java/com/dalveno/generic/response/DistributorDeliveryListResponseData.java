package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDeliveryListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<DistributorDeliveryChallanDTO> mContent;

    @JsonProperty("content")
    public List<DistributorDeliveryChallanDTO> getContent() {
        return mContent;
    }
}
