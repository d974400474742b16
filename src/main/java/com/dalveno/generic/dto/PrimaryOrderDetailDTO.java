package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailDTO extends OrderDetailsBaseDTO {

    public PrimaryOrderDetailDTO() {
    }

    public PrimaryOrderDetailDTO(OrderDetailsBaseDTO details) {
        super(details);
    }
}
