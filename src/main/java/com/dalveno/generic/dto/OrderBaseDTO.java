/*
 * Holds the header shared by orders, on top of the fields ApproveDTO supplies. It covers the
 * organization, distributor and market involved, the money totals and location, and the payment
 * and purpose codes with their display names. It also holds the campaign choices, remarks, invoice
 * count and completion flag. Gson reads and writes the fields by @SerializedName, while Jackson
 * uses the @JsonProperty getters, so a rename must touch both. Values arrive through the copy
 * constructor, the chaining setters or a deserializer; nothing here computes or checks them.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips unknown input properties and omits null ones on output, but empty lists and zero
 * amounts are still written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
        "LastTimestamp"})
public class OrderBaseDTO extends ApproveDTO {

    @SerializedName("Organization")
    private OrganizationDTO mOrganization = null;

    @SerializedName("Distributor")
    private DistributorDTO mDistributor = null;

    @SerializedName("Market")
    private MarketDTO mMarket = null;

    // SubTotal through TotalAmount, six fields in all, start at 0.0, so a new order writes them as
    // zeros instead of omitting them.
    @SerializedName("SubTotal")
    private Double mSubTotal = 0.0;

    @SerializedName("VatTotal")
    private Double mVatTotal = 0.0;

    @SerializedName("DiscountTotal")
    private Double mDiscountTotal = 0.0;

    @SerializedName("AdditionalDiscount")
    private Double mAdditionalDiscount = 0.0;

    @SerializedName("Adjustment")
    private Double mAdjustment = 0.0;

    // TotalAmount is stored as given. No method here derives it from SubTotal, VatTotal,
    // DiscountTotal, AdditionalDiscount or Adjustment, so changing one amount leaves the others as
    // they were.
    @SerializedName("TotalAmount")
    private Double mTotalAmount = 0.0;

    // Latitude and Longitude start null, unlike the amounts, so each is omitted from Jackson
    // output until it is set.
    @SerializedName("Latitude")
    private Double mLatitude=null;

    @SerializedName("Longitude")
    private Double mLongitude=null;

    // Each code field has a matching display-name field that is set separately. Nothing links
    // PaymentType to PaymentTypeDisplayName, or OrderPurpose to OrderPurposeDisplayName.
    @SerializedName("PaymentType")
    private String mPaymentType=null;

    @SerializedName("PaymentTypeDisplayName")
    private String mPaymentTypeDisplayName=null;

    @SerializedName("OrderPurpose")
    private String mOrderPurpose=null;

    @SerializedName("OrderPurposeDisplayName")
    private String mOrderPurposeDisplayName=null;

    @SerializedName("Remarks")
    private String mRemarks=null;

    @SerializedName("InvoiceCount")
    private Integer mInvoiceCount=null;

    // A Boolean rather than a boolean, so null means not set and is omitted, while false is
    // written.
    @SerializedName("IsComplete")
    private Boolean mIsComplete=null;

    // A list of lists that starts empty rather than null, so Jackson writes an empty array for a
    // new order. Calling setCampaignPreview(null), or copying from a DTO that holds null, makes it
    // null and omitted.
    @SerializedName("CampaignPreview")
    private List<List<ProductCampaignDTO>> mCampaignPreview=new ArrayList<>();

    // Unlike CampaignPreview, this starts null, so it is omitted until a list is set.
    @SerializedName("SelectedCampaignList")
    private List<ProductCampaignDTO> mSelectedCampaignList=null;

    @SerializedName("OrderType")
    private String mOrderType=null;

    public OrderBaseDTO() {
        super();
    }

    // Makes a shallow copy: the nested DTOs and both campaign lists are shared with dto. Adding to
    // getCampaignPreview() on the copy also changes the source, and the copy's own empty list is
    // dropped. With a null dto only super(null) runs and the field initializers stay, giving zero
    // amounts, null optional fields and an empty CampaignPreview.
    public OrderBaseDTO(OrderBaseDTO dto) {
        super(dto);
        if (dto != null) {
            this.mOrganization = dto.getOrganization();
            this.mDistributor = dto.getDistributor();
            this.mMarket = dto.getMarket();
            this.mSubTotal = dto.getSubTotal();
            this.mVatTotal = dto.getVatTotal();
            this.mDiscountTotal = dto.getDiscountTotal();
            this.mAdditionalDiscount = dto.getAdditionalDiscount();
            this.mAdjustment = dto.getAdjustment();
            this.mTotalAmount = dto.getTotalAmount();
            this.mLatitude = dto.getLatitude();
            this.mLongitude = dto.getLongitude();
            this.mPaymentType = dto.getPaymentType();
            this.mPaymentTypeDisplayName = dto.getPaymentTypeDisplayName();
            this.mOrderPurpose = dto.getOrderPurpose();
            this.mOrderPurposeDisplayName = dto.getOrderPurposeDisplayName();
            this.mRemarks = dto.getRemarks();
            this.mInvoiceCount = dto.getInvoiceCount();
            this.mIsComplete = dto.getIsComplete();
            this.mCampaignPreview = dto.getCampaignPreview();
            this.mSelectedCampaignList = dto.getSelectedCampaignList();
            this.mOrderType = dto.getOrderType();
        }
    }

    @JsonProperty("AdditionalDiscount")
    public Double getAdditionalDiscount() {
        return mAdditionalDiscount;
    }

    @JsonProperty("Adjustment")
    public Double getAdjustment() {
        return mAdjustment;
    }

    // Returns the stored list itself, not a copy, so a caller can add groups to it in place.
    @JsonProperty("CampaignPreview")
    public List<List<ProductCampaignDTO>> getCampaignPreview() {
        return mCampaignPreview;
    }

    @JsonProperty("DiscountTotal")
    public Double getDiscountTotal() {
        return mDiscountTotal;
    }

    @JsonProperty("Distributor")
    public DistributorDTO getDistributor() {
        return mDistributor;
    }

    @JsonProperty("InvoiceCount")
    public Integer getInvoiceCount() {
        return mInvoiceCount;
    }

    @JsonProperty("IsComplete")
    public Boolean getIsComplete() {
        return mIsComplete;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    @JsonProperty("Market")
    public MarketDTO getMarket() {
        return mMarket;
    }

    @JsonProperty("OrderPurpose")
    public String getOrderPurpose() {
        return mOrderPurpose;
    }

    @JsonProperty("OrderPurposeDisplayName")
    public String getOrderPurposeDisplayName() {
        return mOrderPurposeDisplayName;
    }

    @JsonProperty("OrderType")
    public String getOrderType() {
        return mOrderType;
    }

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return mOrganization;
    }

    @JsonProperty("PaymentType")
    public String getPaymentType() {
        return mPaymentType;
    }

    @JsonProperty("PaymentTypeDisplayName")
    public String getPaymentTypeDisplayName() {
        return mPaymentTypeDisplayName;
    }

    @JsonProperty("Remarks")
    public String getRemarks() {
        return mRemarks;
    }

    @JsonProperty("SelectedCampaignList")
    public List<ProductCampaignDTO> getSelectedCampaignList() {
        return mSelectedCampaignList;
    }

    @JsonProperty("SubTotal")
    public Double getSubTotal() {
        return mSubTotal;
    }

    @JsonProperty("TotalAmount")
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    @JsonProperty("VatTotal")
    public Double getVatTotal() {
        return mVatTotal;
    }

    // Setters return this typed as OrderBaseDTO, so a call chained after one of them sees only
    // OrderBaseDTO methods, even on a subclass instance.
    public OrderBaseDTO setAdditionalDiscount(Double mAdditionalDiscount) {
        this.mAdditionalDiscount = mAdditionalDiscount;
        return this;
    }

    public OrderBaseDTO setAdjustment(Double mAdjustment) {
        this.mAdjustment = mAdjustment;
        return this;
    }

    public OrderBaseDTO setCampaignPreview(List<List<ProductCampaignDTO>> mCampaignPreview) {
        this.mCampaignPreview = mCampaignPreview;
        return this;
    }

    public OrderBaseDTO setDiscountTotal(Double mDiscountTotal) {
        this.mDiscountTotal = mDiscountTotal;
        return this;
    }

    public OrderBaseDTO setDistributor(DistributorDTO mDistributor) {
        this.mDistributor = mDistributor;
        return this;
    }

    public OrderBaseDTO setInvoiceCount(Integer mInvoiceCount) {
        this.mInvoiceCount = mInvoiceCount;
        return this;
    }

    public OrderBaseDTO setIsComplete(Boolean mIsComplete) {
        this.mIsComplete = mIsComplete;
        return this;
    }

    public OrderBaseDTO setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
        return this;
    }

    public OrderBaseDTO setLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
        return this;
    }

    public OrderBaseDTO setMarket(MarketDTO mMarket) {
        this.mMarket = mMarket;
        return this;
    }

    public OrderBaseDTO setOrderPurpose(String mOrderPurpose) {
        this.mOrderPurpose = mOrderPurpose;
        return this;
    }

    public OrderBaseDTO setOrderPurposeDisplayName(String mOrderPurposeDisplayName) {
        this.mOrderPurposeDisplayName = mOrderPurposeDisplayName;
        return this;
    }

    public OrderBaseDTO setOrderType(String mOrderType) {
        this.mOrderType = mOrderType;
        return this;
    }

    public OrderBaseDTO setOrganization(OrganizationDTO mOrganization) {
        this.mOrganization = mOrganization;
        return this;
    }

    public OrderBaseDTO setPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
        return this;
    }

    public OrderBaseDTO setPaymentTypeDisplayName(String mPaymentTypeDisplayName) {
        this.mPaymentTypeDisplayName = mPaymentTypeDisplayName;
        return this;
    }

    public OrderBaseDTO setRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
        return this;
    }

    public OrderBaseDTO setSelectedCampaignList(List<ProductCampaignDTO> mSelectedCampaignList) {
        this.mSelectedCampaignList = mSelectedCampaignList;
        return this;
    }

    public OrderBaseDTO setSubTotal(Double mSubTotal) {
        this.mSubTotal = mSubTotal;
        return this;
    }

    // Accepts null, which replaces the 0.0 default and drops TotalAmount from Jackson output.
    public OrderBaseDTO setTotalAmount(Double mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
        return this;
    }

    public OrderBaseDTO setVatTotal(Double mVatTotal) {
        this.mVatTotal = mVatTotal;
        return this;
    }


}
