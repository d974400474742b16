/*
 * Holds the header of a forecast secondary order on top of the fields ApproveDTO supplies:
 * organization, distributor, customer, total amount, month and year, remarks and order type. It is
 * read and written as JSON by both Gson and Jackson. Gson maps the m-prefixed fields by
 * @SerializedName, while Jackson maps the getters by @JsonProperty, so renaming a property means
 * changing both annotations. Values come in through the copy constructor, through reflection in
 * either library, or through setters that return this so calls can be chained.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson skips unknown properties on read and leaves out null properties on write. The listed
 * base names that the object has are written first, in this order, and the order-specific
 * properties follow them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
        "LastTimestamp"})
public class ForecastSecondaryOrderBaseDTO extends ApproveDTO {

    public ForecastSecondaryOrderBaseDTO() {
        super();
    }

    // Makes a shallow copy: the organization, distributor and customer objects are shared with
    // dto, not cloned, so a change made through either object shows in both. With a null dto only
    // super(null) runs, and every field keeps its initializer, so TotalAmount is 0.0 and the rest
    // are null.
    public ForecastSecondaryOrderBaseDTO(ForecastSecondaryOrderBaseDTO dto) {
        super(dto);
        if (dto != null) {
            this.mOrganization = dto.getOrganization();
            this.mDistributor = dto.getDistributor();
            this.mCustomer = dto.getCustomer();
            this.mTotalAmount = dto.getTotalAmount();
            this.mMonthName = dto.getMonthName();
            this.mYear = dto.getYear();
            this.mMonth = dto.getMonth();
            this.mRemarks = dto.getRemarks();
            this.mOrderType = dto.getOrderType();
        }
    }

    @SerializedName("Organization")
    private OrganizationDTO mOrganization = null;

    @SerializedName("Distributor")
    private DistributorDTO mDistributor = null;

    @SerializedName("Customer")
    private CustomerDTO mCustomer = null;

    // Starts at 0.0 rather than null, so Jackson still writes it for a new object under NON_NULL;
    // setting it to null leaves it out.
    @SerializedName("TotalAmount")
    private Double mTotalAmount = 0.0;

    @SerializedName("MonthName")
    private String mMonthName = null;

    @SerializedName("Remarks")
    private String mRemarks = null;

    @SerializedName("Year")
    private Integer mYear = null;

    // Month and MonthName are stored independently; nothing here checks that they agree or that
    // Month lies in any range.
    @SerializedName("Month")
    private Integer mMonth = null;

    @SerializedName("OrderType")
    private String mOrderType = null;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    @JsonProperty("Distributor")
    public DistributorDTO getDistributor() {
        return mDistributor;
    }

    @JsonProperty("Month")
    public Integer getMonth() {
        return mMonth;
    }

    @JsonProperty("MonthName")
    public String getMonthName() {
        return mMonthName;
    }

    @JsonProperty("OrderType")
    public String getOrderType() {
        return mOrderType;
    }

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return mOrganization;
    }

    @JsonProperty("Remarks")
    public String getRemarks() {
        return mRemarks;
    }

    @JsonProperty("TotalAmount")
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    @JsonProperty("Year")
    public Integer getYear() {
        return mYear;
    }

    public ForecastSecondaryOrderBaseDTO setCustomer(CustomerDTO mCustomer) {
        this.mCustomer = mCustomer;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setDistributor(DistributorDTO mDistributor) {
        this.mDistributor = mDistributor;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setMonth(Integer mMonth) {
        this.mMonth = mMonth;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setMonthName(String mMonthName) {
        this.mMonthName = mMonthName;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setOrderType(String mOrderType) {
        this.mOrderType = mOrderType;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setOrganization(OrganizationDTO mOrganization) {
        this.mOrganization = mOrganization;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setTotalAmount(Double mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
        return this;
    }

    public ForecastSecondaryOrderBaseDTO setYear(Integer mYear) {
        this.mYear = mYear;
        return this;
    }

}
