/*
 * Pairs a boxed quantity and price, both null until set; the class does not implement
 * Serializable.
 */
package com.dalveno.generic.model;

public class QuantityPrice {
    private Integer quantity;
    private Double price;

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
