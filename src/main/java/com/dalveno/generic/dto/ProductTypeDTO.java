package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductTypeDTO extends BaseEntityDTO {

    @SerializedName("ProductTypeName")
    private String mProductTypeName;

    @JsonProperty("ProductTypeName")
    public String getProductTypeName() {
        return mProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.mProductTypeName = productTypeName;
    }
}
