package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<CustomerDeliveryChallanDTO> mContent;

    @JsonProperty("content")
    public List<CustomerDeliveryChallanDTO> getContent() {
        return mContent;
    }
}
