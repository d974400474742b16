/*
 * Holds one target-versus-achievement record: paired target and achieved amounts and quantities, a
 * month and year, a market, product references at several levels, and two free-text type fields.
 * Gson reads and writes the PascalCase keys named on each field. Jackson takes its keys from the
 * @JsonProperty on each getter instead, leaves null values out of its output and skips unknown
 * keys on input. Amounts and quantities are boxed Doubles, so a value that was never sent stays
 * null rather than becoming zero.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson writes the base-class keys first, in the order listed here; the keys declared in this
 * class come after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp"})
public class TargetAchievementDTO extends BaseDTO {

    // Gson reads and writes the key named in each @SerializedName; Jackson ignores this annotation
    // and derives its keys from the getters.
    @SerializedName("AchievedAmount")
    private Double mAchievedAmount;
    @SerializedName("AchievedQuantity")
    private Double mAchievedQuantity;
    @SerializedName("Market")
    private MarketDTO mMarket;
    @SerializedName("MiscellaneousType")
    private String mMiscellaneousType;
    // Month and Year are stored exactly as given, with no range check, so any Integer, null
    // included, is accepted.
    @SerializedName("Month")
    private Integer mMonth;
    @SerializedName("Product")
    private ProductDTO mProduct;
    @SerializedName("ProductBrand")
    private ProductBrandDTO mProductBrand;
    @SerializedName("ProductGroup")
    private ProductGroupDTO mProductGroup;
    @SerializedName("ProductType")
    private ProductTypeDTO mProductType;
    // Target and achieved figures are separate nullable fields; nothing in this class compares
    // them or computes a percentage from them.
    @SerializedName("TargetAmount")
    private Double mTargetAmount;
    @SerializedName("TargetQuantity")
    private Double mTargetQuantity;
    @SerializedName("Year")
    private Integer mYear;
    @SerializedName("ProductLine")
    private ProductLineDTO productLine;

    @SerializedName("TargetType")
    private String targetType;

    @JsonProperty("AchievedAmount")
    public Double getAchievedAmount() {
        return mAchievedAmount;
    }

    @JsonProperty("AchievedQuantity")
    public Double getAchievedQuantity() {
        return mAchievedQuantity;
    }

    @JsonProperty("Market")
    public MarketDTO getMarket() {
        return mMarket;
    }

    @JsonProperty("MiscellaneousType")
    public String getMiscellaneousType() {
        return mMiscellaneousType;
    }

    @JsonProperty("Month")
    public Integer getMonth() {
        return mMonth;
    }

    @JsonProperty("Product")
    public ProductDTO getProduct() {
        return mProduct;
    }

    @JsonProperty("ProductBrand")
    public ProductBrandDTO getProductBrand() {
        return mProductBrand;
    }

    @JsonProperty("ProductGroup")
    public ProductGroupDTO getProductGroup() {
        return mProductGroup;
    }

    // This getter has no @JsonProperty, so Jackson uses the key productLine while Gson uses
    // ProductLine, and the same value appears under different keys depending on the library.
    public ProductLineDTO getProductLine() {
        return productLine;
    }

    @JsonProperty("ProductType")
    public ProductTypeDTO getProductType() {
        return mProductType;
    }

    @JsonProperty("TargetAmount")
    public Double getTargetAmount() {
        return mTargetAmount;
    }

    @JsonProperty("TargetQuantity")
    public Double getTargetQuantity() {
        return mTargetQuantity;
    }

    // Also lacks @JsonProperty, so Jackson's key here is targetType while Gson's is TargetType.
    public String getTargetType() {
        return targetType;
    }

    @JsonProperty("Year")
    public Integer getYear() {
        return mYear;
    }

    // Setters for the m-prefixed fields return this, so a record can be filled in one chained
    // expression such as new TargetAchievementDTO().setYear(y).setMonth(m).setTargetAmount(t).
    public TargetAchievementDTO setAchievedAmount(Double AchievedAmount) {
        this.mAchievedAmount = AchievedAmount;
        return this;
    }

    public TargetAchievementDTO setAchievedQuantity(Double AchievedQuantity) {
        this.mAchievedQuantity = AchievedQuantity;
        return this;
    }

    public TargetAchievementDTO setMarket(MarketDTO Market) {
        this.mMarket = Market;
        return this;
    }

    public TargetAchievementDTO setMiscellaneousType(String MiscellaneousType) {
        this.mMiscellaneousType = MiscellaneousType;
        return this;
    }

    public TargetAchievementDTO setMonth(Integer Month) {
        this.mMonth = Month;
        return this;
    }

    public TargetAchievementDTO setProduct(ProductDTO Product) {
        this.mProduct = Product;
        return this;
    }

    public TargetAchievementDTO setProductBrand(ProductBrandDTO ProductBrand) {
        this.mProductBrand = ProductBrand;
        return this;
    }

    public TargetAchievementDTO setProductGroup(ProductGroupDTO ProductGroup) {
        this.mProductGroup = ProductGroup;
        return this;
    }

    // Returns void, unlike most setters here, so it cannot sit in the middle of a chain; call it
    // as its own statement.
    public void setProductLine(ProductLineDTO productLine) {
        this.productLine = productLine;
    }

    public TargetAchievementDTO setProductType(ProductTypeDTO ProductType) {
        this.mProductType = ProductType;
        return this;
    }

    public TargetAchievementDTO setTargetAmount(Double TargetAmount) {
        this.mTargetAmount = TargetAmount;
        return this;
    }

    public TargetAchievementDTO setTargetQuantity(Double TargetQuantity) {
        this.mTargetQuantity = TargetQuantity;
        return this;
    }

    // Void like setProductLine, so it too must be called separately from any chained setters.
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public TargetAchievementDTO setYear(Integer Year) {
        this.mYear = Year;
        return this;
    }
}
