package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailsBaseDTO extends BaseEntityDTO {

    @SerializedName("Product")
    private ProductDTO mProduct;

    @SerializedName("Quantity")
    private Double mQuantity;

    @SerializedName("Price")
    private Double mPrice;

    @SerializedName("Vat")
    private Double mVat;

    @SerializedName("Discount")
    private Double mDiscount;

    @SerializedName("SubTotal")
    private Double mSubTotal;

    @SerializedName("TotalAmount")
    private Double mTotalAmount;

    public OrderDetailsBaseDTO() {
        super();
    }

    // Shallow copy: the product is shared with other.
    public OrderDetailsBaseDTO(OrderDetailsBaseDTO other) {
        super(other);
        if (other != null) {
            this.mProduct = other.getProduct();
            this.mQuantity = other.getQuantity();
            this.mPrice = other.getPrice();
            this.mVat = other.getVat();
            this.mDiscount = other.getDiscount();
            this.mSubTotal = other.getSubTotal();
            this.mTotalAmount = other.getTotalAmount();
        }
    }

    @JsonProperty("Product")
    public ProductDTO getProduct() {
        return mProduct;
    }

    public void setProduct(ProductDTO product) {
        this.mProduct = product;
    }

    @JsonProperty("Quantity")
    public Double getQuantity() {
        return mQuantity;
    }

    public void setQuantity(Double quantity) {
        this.mQuantity = quantity;
    }

    @JsonProperty("Price")
    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        this.mPrice = price;
    }

    @JsonProperty("Vat")
    public Double getVat() {
        return mVat;
    }

    public void setVat(Double vat) {
        this.mVat = vat;
    }

    @JsonProperty("Discount")
    public Double getDiscount() {
        return mDiscount;
    }

    public void setDiscount(Double discount) {
        this.mDiscount = discount;
    }

    @JsonProperty("SubTotal")
    public Double getSubTotal() {
        return mSubTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.mSubTotal = subTotal;
    }

    @JsonProperty("TotalAmount")
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.mTotalAmount = totalAmount;
    }
}
