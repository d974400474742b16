package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryOrderDetailDTO extends OrderDetailsBaseDTO {

    public SecondaryOrderDetailDTO() {
        super();
    }

    public SecondaryOrderDetailDTO(OrderDetailsBaseDTO other) {
        super(other);
    }
}
