package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDTO extends BaseEntityDTO {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Code")
    private String mCode;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("OwnerName")
    private String mOwnerName;

    @SerializedName("Address")
    private String mAddress;

    @SerializedName("Phone")
    private String mPhone;

    @SerializedName("Mobile")
    private String mMobile;

    @SerializedName("Email")
    private String mEmail;

    @SerializedName("Latitude")
    private Double mLatitude;

    @SerializedName("Longitude")
    private Double mLongitude;

    @SerializedName("Organization")
    private OrganizationDTO mOrganization;

    @SerializedName("DistributorType")
    private DistributorTypeDTO mDistributorType;

    @SerializedName("CheckCredit")
    private Boolean mCheckCredit;

    @SerializedName("Balance")
    private Double mBalance;

    @SerializedName("CreditLimit")
    private Double mCreditLimit;

    @SerializedName("Due")
    private Double mDue;

    @SerializedName("CurrentMonthInvoicedAmount")
    private Double mCurrentMonthInvoicedAmount;

    @SerializedName("CurrentMonthPaymentAmount")
    private Double mCurrentMonthPaymentAmount;

    @SerializedName("PreviousMonthInvoicedAmount")
    private Double mPreviousMonthInvoicedAmount;

    @SerializedName("PreviousMonthPaymentAmount")
    private Double mPreviousMonthPaymentAmount;

    @SerializedName("MarketList")
    private List<MarketDTO> mMarketList;

    @JsonProperty("Name")
    public String getName() {
        return mName;
    }

    @JsonProperty("Code")
    public String getCode() {
        return mCode;
    }

    @JsonProperty("Image")
    public String getImage() {
        return mImage;
    }

    @JsonProperty("OwnerName")
    public String getOwnerName() {
        return mOwnerName;
    }

    @JsonProperty("Address")
    public String getAddress() {
        return mAddress;
    }

    @JsonProperty("Phone")
    public String getPhone() {
        return mPhone;
    }

    @JsonProperty("Mobile")
    public String getMobile() {
        return mMobile;
    }

    @JsonProperty("Email")
    public String getEmail() {
        return mEmail;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return mOrganization;
    }

    @JsonProperty("DistributorType")
    public DistributorTypeDTO getDistributorType() {
        return mDistributorType;
    }

    @JsonProperty("CheckCredit")
    public Boolean getCheckCredit() {
        return mCheckCredit;
    }

    @JsonProperty("Balance")
    public Double getBalance() {
        return mBalance;
    }

    @JsonProperty("CreditLimit")
    public Double getCreditLimit() {
        return mCreditLimit;
    }

    @JsonProperty("Due")
    public Double getDue() {
        return mDue;
    }

    @JsonProperty("CurrentMonthInvoicedAmount")
    public Double getCurrentMonthInvoicedAmount() {
        return mCurrentMonthInvoicedAmount;
    }

    @JsonProperty("CurrentMonthPaymentAmount")
    public Double getCurrentMonthPaymentAmount() {
        return mCurrentMonthPaymentAmount;
    }

    @JsonProperty("PreviousMonthInvoicedAmount")
    public Double getPreviousMonthInvoicedAmount() {
        return mPreviousMonthInvoicedAmount;
    }

    @JsonProperty("PreviousMonthPaymentAmount")
    public Double getPreviousMonthPaymentAmount() {
        return mPreviousMonthPaymentAmount;
    }

    @JsonProperty("MarketList")
    public List<MarketDTO> getMarketList() {
        return mMarketList;
    }

    public void setMarketList(List<MarketDTO> marketList) {
        this.mMarketList = marketList;
    }
}
