package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductStockDTO extends BaseEntityDTO {

    @SerializedName("Product")
    private ProductDTO mProduct;

    @SerializedName("Quantity")
    private Double mQuantity;

    @JsonProperty("Product")
    public ProductDTO getProduct() {
        return mProduct;
    }

    @JsonProperty("Quantity")
    public Double getQuantity() {
        return mQuantity;
    }
}
