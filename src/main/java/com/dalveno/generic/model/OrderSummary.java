/*
 * Carries one order's id, note, code, reference, money amounts, customer, distributor, market,
 * address, line details, campaigns and credit option as a serializable bean. Every field is read
 * and written through its own getter and setter with no computation or checks, so totals, tax and
 * discount must be worked out by the caller and kept consistent there. Lists and DTOs are kept by
 * reference, so later changes to them show through the getters. Java serialization of an instance
 * also needs the referenced DTOs and list elements to be serializable.
 */
package com.dalveno.generic.model;

import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductCampaignDTO;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {
    /**
     * Boxed, so it is null until setOrderId is called; unboxing it to long before then throws
     * NullPointerException.
     */
    private Long orderId;

    private String note;
    private String code;
    private String reference;

    /**
     * Only totalPrice and grandTotal start at 0.0; discount, subtotal and tax start as null, so
     * new OrderSummary().getGrandTotal() gives 0.0 but getTax() gives null, and adding that to a
     * double throws.
     */
    private Double totalPrice = 0.0;
    private Double discount;
    private Double grandTotal = 0.0;
    private Double subtotal;
    private Double tax;

    private CustomerDTO customer;
    private DistributorDTO distributor;

    /**
     * Details and campaigns start as null rather than empty lists, so callers must check before
     * iterating.
     */
    private List<OrderDetailsBaseDTO> details;
    private List<ProductCampaignDTO> campaigns;

    private CreditOptionDTO creditOption;

    private MarketDTO market;
    private String address;

    /**
     * Null means not yet set, which is distinct from false.
     */
    private Boolean confirmed;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setDetails(List<OrderDetailsBaseDTO> details) {
        this.details = details;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public List<ProductCampaignDTO> getCampaigns() {
        return campaigns;
    }

    public String getReference() {
        return reference;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public CreditOptionDTO getCreditOption() {
        return creditOption;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public Double getTax() {
        return tax;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public List<OrderDetailsBaseDTO> getDetails() {
        return details;
    }

    public Double getDiscount() {
        return discount;
    }

    /**
     * Passing null here replaces the 0.0 default.
     */
    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setCampaigns(List<ProductCampaignDTO> campaigns) {
        this.campaigns = campaigns;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCreditOption(CreditOptionDTO creditOption) {
        this.creditOption = creditOption;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
