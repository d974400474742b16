package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnDTO extends ApproveDTO {

    @SerializedName("Distributor")
    private DistributorDTO mDistributor;

    @SerializedName("Product")
    private ProductDTO mProduct;

    @SerializedName("Quantity")
    private Double mQuantity;

    @SerializedName("ReturnReason")
    private String mReturnReason;

    @SerializedName("Status")
    private String mStatus;

    @SerializedName("Note")
    private String mNote;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("ImageType")
    private String mImageType;

    @JsonProperty("Distributor")
    public DistributorDTO getDistributor() {
        return mDistributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.mDistributor = distributor;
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

    @JsonProperty("ReturnReason")
    public String getReturnReason() {
        return mReturnReason;
    }

    public void setReturnReason(String returnReason) {
        this.mReturnReason = returnReason;
    }

    @JsonProperty("Status")
    public String getStatus() {
        return mStatus;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setImageType(String imageType) {
        this.mImageType = imageType;
    }
}
