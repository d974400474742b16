package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDetailsResponseData {

    @SerializedName("CustomerReturn")
    private CustomerReturnDTO mCustomerReturn;

    @JsonProperty("CustomerReturn")
    public CustomerReturnDTO getCustomerReturn() {
        return mCustomerReturn;
    }
}
