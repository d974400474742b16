package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDTO extends BaseEntityDTO {

    @SerializedName("CustomerName")
    private String mCustomerName;

    @SerializedName("CustomerCode")
    private String mCustomerCode;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("Mobile")
    private String mMobile;

    @SerializedName("OwnerName")
    private String mOwnerName;

    @SerializedName("OwnerPhone")
    private String mOwnerPhone;

    @SerializedName("CustomerPhone")
    private String mCustomerPhone;

    @SerializedName("Latitude")
    private Double mLatitude;

    @SerializedName("Longitude")
    private Double mLongitude;

    @SerializedName("Balance")
    private Double mBalance;

    @SerializedName("Address")
    private String mAddress;

    @SerializedName("Due")
    private Double mDue;

    @SerializedName("CreditLimit")
    private Double mCreditLimit;

    @SerializedName("CustomerType")
    private CustomerTypeDTO mCustomerType;

    @SerializedName("Organization")
    private OrganizationDTO mOrganization;

    @SerializedName("MarketList")
    private List<MarketDTO> mMarketList;

    @SerializedName("CurrentMonthInvoicedAmount")
    private Double mCurrentMonthInvoicedAmount;

    @SerializedName("CurrentMonthPaymentAmount")
    private Double mCurrentMonthPaymentAmount;

    @SerializedName("DistributorList")
    private List<DistributorDTO> mDistributorList;

    // BaseEntityDTO.equals compares by Id alone; hashing by the same Id lets sets count each customer once.
    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    @JsonProperty("CustomerName")
    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String customerName) {
        this.mCustomerName = customerName;
    }

    @JsonProperty("CustomerCode")
    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.mCustomerCode = customerCode;
    }

    @JsonProperty("Image")
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    @JsonProperty("Mobile")
    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    @JsonProperty("OwnerName")
    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        this.mOwnerName = ownerName;
    }

    @JsonProperty("OwnerPhone")
    public String getOwnerPhone() {
        return mOwnerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.mOwnerPhone = ownerPhone;
    }

    @JsonProperty("CustomerPhone")
    public String getCustomerPhone() {
        return mCustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.mCustomerPhone = customerPhone;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    @JsonProperty("Balance")
    public Double getBalance() {
        return mBalance;
    }

    public void setBalance(Double balance) {
        this.mBalance = balance;
    }

    @JsonProperty("Address")
    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    @JsonProperty("Due")
    public Double getDue() {
        return mDue;
    }

    public void setDue(Double due) {
        this.mDue = due;
    }

    @JsonProperty("CreditLimit")
    public Double getCreditLimit() {
        return mCreditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        this.mCreditLimit = creditLimit;
    }

    @JsonProperty("CustomerType")
    public CustomerTypeDTO getCustomerType() {
        return mCustomerType;
    }

    public void setCustomerType(CustomerTypeDTO customerType) {
        this.mCustomerType = customerType;
    }

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return mOrganization;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.mOrganization = organization;
    }

    @JsonProperty("MarketList")
    public List<MarketDTO> getMarketList() {
        return mMarketList;
    }

    public void setMarketList(List<MarketDTO> marketList) {
        this.mMarketList = marketList;
    }

    @JsonProperty("CurrentMonthInvoicedAmount")
    public Double getCurrentMonthInvoicedAmount() {
        return mCurrentMonthInvoicedAmount;
    }

    public void setCurrentMonthInvoicedAmount(Double currentMonthInvoicedAmount) {
        this.mCurrentMonthInvoicedAmount = currentMonthInvoicedAmount;
    }

    @JsonProperty("CurrentMonthPaymentAmount")
    public Double getCurrentMonthPaymentAmount() {
        return mCurrentMonthPaymentAmount;
    }

    public void setCurrentMonthPaymentAmount(Double currentMonthPaymentAmount) {
        this.mCurrentMonthPaymentAmount = currentMonthPaymentAmount;
    }

    @JsonProperty("DistributorList")
    public List<DistributorDTO> getDistributorList() {
        return mDistributorList;
    }

    public void setDistributorList(List<DistributorDTO> distributorList) {
        this.mDistributorList = distributorList;
    }
}
