package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCriteriaDTO extends BaseDTO {

    @SerializedName("Active")
    private Boolean mActive;

    @SerializedName("ApproveFilter")
    private String mApproveFilter;

    @SerializedName("AvailableForPrimaryOrder")
    private Boolean mAvailableForPrimaryOrder;

    @SerializedName("AvailableForSecondaryOrder")
    private Boolean mAvailableForSecondaryOrder;

    @SerializedName("CustomerId")
    private Long mCustomerId;

    @SerializedName("Date")
    private String mDate;

    @SerializedName("DistributorId")
    private Long mDistributorId;

    @SerializedName("ForCustomer")
    private Boolean mForCustomer;

    @SerializedName("ForDistributor")
    private Boolean mForDistributor;

    @SerializedName("FromDate")
    private String mFromDate;

    @SerializedName("FromDateTime")
    private String mFromDateTime;

    @SerializedName("InvoiceStatusFilter")
    private String mInvoiceStatusFilter;

    @SerializedName("IsComplete")
    private Boolean mIsComplete;

    @SerializedName("MarketIdList")
    private List<Long> mMarketIdList;

    @SerializedName("MarketLevelId")
    private Long mMarketLevelId;

    @SerializedName("Month")
    private Integer mMonth;

    @SerializedName("NotUserId")
    private Long mNotUserId;

    @SerializedName("Only")
    private Boolean mOnly;

    @SerializedName("OrderType")
    private String mOrderType;

    @SerializedName("ParentMarketId")
    private Long mParentMarketId;

    @SerializedName("PaymentType")
    private String mPaymentType;

    @SerializedName("ProductGroupId")
    private Long mProductGroupId;

    @SerializedName("ProductLineId")
    private Long mProductLineId;

    @SerializedName("Rank")
    private Integer mRank;

    @SerializedName("ReturnStatusFilter")
    private String mReturnStatusFilter;

    @SerializedName("Returned")
    private Boolean mReturned;

    @SerializedName("ShiftId")
    private Long mShiftId;

    @SerializedName("ToDate")
    private String mToDate;

    @SerializedName("ToDateTime")
    private String mToDateTime;

    @SerializedName("UserId")
    private Long mUserId;

    @SerializedName("VisitFor")
    private String mVisitFor;

    @SerializedName("Year")
    private Integer mYear;

    @JsonProperty("Active")
    public Boolean getActive() {
        return mActive;
    }

    public void setActive(Boolean active) {
        this.mActive = active;
    }

    public void setApproveFilter(String approveFilter) {
        this.mApproveFilter = approveFilter;
    }

    @JsonProperty("AvailableForPrimaryOrder")
    public Boolean getAvailableForPrimaryOrder() {
        return mAvailableForPrimaryOrder;
    }

    public void setAvailableForPrimaryOrder(Boolean availableForPrimaryOrder) {
        this.mAvailableForPrimaryOrder = availableForPrimaryOrder;
    }

    @JsonProperty("AvailableForSecondaryOrder")
    public Boolean getAvailableForSecondaryOrder() {
        return mAvailableForSecondaryOrder;
    }

    public void setAvailableForSecondaryOrder(Boolean availableForSecondaryOrder) {
        this.mAvailableForSecondaryOrder = availableForSecondaryOrder;
    }

    public void setCustomerId(Long customerId) {
        this.mCustomerId = customerId;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setDistributorId(Long distributorId) {
        this.mDistributorId = distributorId;
    }

    public void setForCustomer(Boolean forCustomer) {
        this.mForCustomer = forCustomer;
    }

    public void setForDistributor(Boolean forDistributor) {
        this.mForDistributor = forDistributor;
    }

    public void setFromDate(String fromDate) {
        this.mFromDate = fromDate;
    }

    public void setFromDateTime(String fromDateTime) {
        this.mFromDateTime = fromDateTime;
    }

    public void setInvoiceStatusFilter(String invoiceStatusFilter) {
        this.mInvoiceStatusFilter = invoiceStatusFilter;
    }

    public void setIsComplete(Boolean isComplete) {
        this.mIsComplete = isComplete;
    }

    public void setMarketIdList(List<Long> marketIdList) {
        this.mMarketIdList = marketIdList;
    }

    public void setMarketLevelId(Long marketLevelId) {
        this.mMarketLevelId = marketLevelId;
    }

    public void setMonth(Integer month) {
        this.mMonth = month;
    }

    public void setNotUserId(Long notUserId) {
        this.mNotUserId = notUserId;
    }

    public void setOnly(Boolean only) {
        this.mOnly = only;
    }

    public void setOrderType(String orderType) {
        this.mOrderType = orderType;
    }

    @JsonProperty("ParentMarketId")
    public Long getParentMarketId() {
        return mParentMarketId;
    }

    public void setParentMarketId(Long parentMarketId) {
        this.mParentMarketId = parentMarketId;
    }

    public void setPaymentType(String paymentType) {
        this.mPaymentType = paymentType;
    }

    public void setProductGroupId(Long productGroupId) {
        this.mProductGroupId = productGroupId;
    }

    public void setProductLineId(Long productLineId) {
        this.mProductLineId = productLineId;
    }

    @JsonProperty("Rank")
    public Integer getRank() {
        return mRank;
    }

    public void setRank(Integer rank) {
        this.mRank = rank;
    }

    public void setReturnStatusFilter(String returnStatusFilter) {
        this.mReturnStatusFilter = returnStatusFilter;
    }

    public void setReturned(Boolean returned) {
        this.mReturned = returned;
    }

    public void setShiftId(Long shiftId) {
        this.mShiftId = shiftId;
    }

    public void setToDate(String toDate) {
        this.mToDate = toDate;
    }

    public void setToDateTime(String toDateTime) {
        this.mToDateTime = toDateTime;
    }

    public void setUserId(Long userId) {
        this.mUserId = userId;
    }

    public void setVisitFor(String visitFor) {
        this.mVisitFor = visitFor;
    }

    public void setYear(Integer year) {
        this.mYear = year;
    }
}
