/*
 * Wraps one product brand in a serializable holder; the brand is null until setBrand is called.
 */
package com.dalveno.generic.model.detail;

import com.dalveno.generic.dto.ProductBrandDTO;

import java.io.Serializable;

public class BrandHolder implements Serializable {
    private ProductBrandDTO brand;

    public ProductBrandDTO getBrand() {
        return brand;
    }

    public void setBrand(ProductBrandDTO brand) {
        this.brand = brand;
    }
}
