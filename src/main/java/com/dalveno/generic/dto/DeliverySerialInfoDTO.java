package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Jackson leaves null fields out. None of the getters carry JsonProperty, so Jackson uses bean
 * names such as serialNo and doNo, while Gson uses the SerializedName keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class DeliverySerialInfoDTO extends BaseEntityDTO{
	
	@SerializedName("SerialNo")
	private String serialNo;

	@SerializedName("OrderNo")
	private String orderNo;
	

	@SerializedName("DoNo")
	private String doNo;
	

	// Dates are kept as strings exactly as received. Nothing here parses them or checks their
	// format.
	@SerializedName("ProductionDate")
	private String productionDate;

	@SerializedName("MajorCat")
	private String majorCat;

	@SerializedName("MinorCat")
	private String minorCat;
	

	// This is an Integer, so it is null when the key is absent. Unbox it only after a null check.
	@SerializedName("WarrantyPeriod")
	private Integer warrantyPeriod;


	// This is set independently of warrantyPeriod, and nothing here keeps the two consistent.
	@SerializedName("RemainingWarrantyPeriod")
	private Integer remainingWarrantyPeriod;
	

	// DistributorDeliveryChallanDTO maps the same DeliveryDate key to its deliveredAt field.
	@SerializedName("DeliveryDate")
	private String deliveryDate;
	

	// This is an Integer, unlike the Long used for Id in the base class.
	@SerializedName("RefOrgId")
	private Integer refOrgId;
	

	@SerializedName("UOM")
	private String uom;
	

	// The Gson key ItemCode maps to productCode, and Jackson writes it as productCode.
	@SerializedName("ItemCode")
	private String productCode;
	
	@SerializedName("Product")
	private ProductDTO product;
	
	@SerializedName("Invoice")
	private DistributorInvoiceDTO invoice;
	
	@SerializedName("DeliveryChallan")
	private DistributorDeliveryChallanDTO deliveryChallan;

	/**
	 * @return the serialNo
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * @param serialNo the serialNo to set
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return the doNo
	 */
	public String getDoNo() {
		return doNo;
	}

	/**
	 * @param doNo the doNo to set
	 */
	public void setDoNo(String doNo) {
		this.doNo = doNo;
	}

	/**
	 * @return the productionDate
	 */
	public String getProductionDate() {
		return productionDate;
	}

	/**
	 * @param productionDate the productionDate to set
	 */
	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	/**
	 * @return the majorCat
	 */
	public String getMajorCat() {
		return majorCat;
	}

	/**
	 * @param majorCat the majorCat to set
	 */
	public void setMajorCat(String majorCat) {
		this.majorCat = majorCat;
	}

	/**
	 * @return the minorCat
	 */
	public String getMinorCat() {
		return minorCat;
	}

	/**
	 * @param minorCat the minorCat to set
	 */
	public void setMinorCat(String minorCat) {
		this.minorCat = minorCat;
	}

	/**
	 * @return the warrantyPeriod
	 */
	public Integer getWarrantyPeriod() {
		return warrantyPeriod;
	}

	/**
	 * @param warrantyPeriod the warrantyPeriod to set
	 */
	public void setWarrantyPeriod(Integer warrantyPeriod) {
		this.warrantyPeriod = warrantyPeriod;
	}

	/**
	 * @return the remainingWarrantyPeriod
	 */
	public Integer getRemainingWarrantyPeriod() {
		return remainingWarrantyPeriod;
	}

	/**
	 * @param remainingWarrantyPeriod the remainingWarrantyPeriod to set
	 */
	public void setRemainingWarrantyPeriod(Integer remainingWarrantyPeriod) {
		this.remainingWarrantyPeriod = remainingWarrantyPeriod;
	}

	/**
	 * @return the deliveryDate
	 */
	public String getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @return the refOrgId
	 */
	public Integer getRefOrgId() {
		return refOrgId;
	}

	/**
	 * @param refOrgId the refOrgId to set
	 */
	public void setRefOrgId(Integer refOrgId) {
		this.refOrgId = refOrgId;
	}

	/**
	 * @return the uom
	 */
	public String getUom() {
		return uom;
	}

	/**
	 * @param uom the uom to set
	 */
	public void setUom(String uom) {
		this.uom = uom;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @return the product
	 */
	public ProductDTO getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	/**
	 * @return the invoice
	 */
	public DistributorInvoiceDTO getInvoice() {
		return invoice;
	}

	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(DistributorInvoiceDTO invoice) {
		this.invoice = invoice;
	}

	/**
	 * @return the deliveryChallan
	 */
	public DistributorDeliveryChallanDTO getDeliveryChallan() {
		return deliveryChallan;
	}

	/**
	 * @param deliveryChallan the deliveryChallan to set
	 */
	public void setDeliveryChallan(DistributorDeliveryChallanDTO deliveryChallan) {
		this.deliveryChallan = deliveryChallan;
	}
	

}
