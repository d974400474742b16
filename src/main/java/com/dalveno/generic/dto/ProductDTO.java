/*
 * Carries one product record in a form both Gson and Jackson can read and write. Gson maps the
 * private fields through their serialized names, while Jackson reaches the same data through the
 * annotated getters. Each getter's key equals its field's Gson name, so both libraries use one set
 * of keys. The constructor sets every price, VAT and discount amount to 0 and leaves text,
 * references, lists, the map and the flags null. Setters return the object itself for chaining and
 * do not check their values.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Jackson skips keys it has no property for instead of failing the read, so extra keys in the
 * input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ProductDTO extends BaseEntityDTO implements Serializable {

	/**
	 * Jackson does not detect private fields by default, so it takes its keys from the getter
	 * annotations below. These field annotations serve Gson only.
	 */
	@SerializedName("Organization")
	private OrganizationDTO mOrganization;

	@SerializedName("Name")
	private String mName;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("VendorCode")
	private String mVendorCode;

	@SerializedName("ProductType")
	private ProductTypeDTO mProductType;

	@SerializedName("PackSize")
	private String mPackSize;

	/**
	 * Stored independently, and nothing here derives one from the other. For example, a trade
	 * price of 100 and VAT of 15 stay two separate numbers with no total computed.
	 */
	@SerializedName("TradePrice")
	private Double mTradePrice;

	@SerializedName("Vat")
	private Double mVat;

	@SerializedName("ProductGroup")
	private ProductGroupDTO mProductGroup;

	@SerializedName("MaxRetailPrice")
	private Double mMaxRetailPrice;

	/**
	 * The Boolean wrapper allows three states: null means unset and is omitted from Jackson
	 * output, which is distinct from false.
	 */
	@SerializedName("DiscountApplicable")
	private Boolean mDiscountApplicable;

	@SerializedName("OnlyPromotional")
	private Boolean mOnlyPromotional;

	@SerializedName("ProductTagList")
	private List<ProductTagDTO> mProductTagList;

	@SerializedName("ProductLine")
	private ProductLineDTO mProductLine;

	@SerializedName("ProductBrand")
	private ProductBrandDTO mProductBrand;

	@SerializedName("Description")
	private String mDescription;

	/**
	 * Customer-side discount bounds and default, all three set to 0 by the constructor. No method
	 * checks that the minimum is at most the default or the default at most the maximum, so a
	 * minimum of 5 with a maximum of 2 is stored as given.
	 */
	@SerializedName("MinDiscount")
	private Double mMinDiscount;

	@SerializedName("MaxDiscount")
	private Double mMaxDiscount;

	@SerializedName("DefaultDiscount")
	private Double mDefaultDiscount;

	/**
	 * The same three values for distributors, kept apart from the customer ones above and also
	 * starting at 0.
	 */
	@SerializedName("MinDiscountForDistributor")
	private Double mMinDiscountForDistributor;

	@SerializedName("MaxDiscountForDistributor")
	private Double mMaxDiscountForDistributor;

	@SerializedName("DefaultDiscountForDistributor")
	private Double mDefaultDiscountForDistributor;

	@SerializedName("ImageList")
	private List<ProductImageDTO> mImageList;

	@SerializedName("TagList")
	private List<TagDTO> mTagList;

	/**
	 * Retailer price with its own VAT value, separate from TradePrice and Vat. Both start at 0.
	 */
	@SerializedName("RetailerPrice")
	private Double mRetailerPrice;

	@SerializedName("RPVat")
	private Double mRPVat;

	/**
	 * Free-form string pairs for keys without a dedicated field. The passed map itself is kept, so
	 * later changes to it show through the getter.
	 */
	@SerializedName("AdditionalFields")
	private Map<String, String> mAdditionalFields;

	/**
	 * Availability flags per order kind. The constructor leaves them null, so they are omitted
	 * from Jackson output until set.
	 */
	@SerializedName("AvailableForPrimaryOrder")
	private Boolean mAvailableForPrimaryOrder;

	@SerializedName("AvailableForSecondaryOrder")
	private Boolean mAvailableForSecondaryOrder;

	/**
	 * Numeric amounts become 0 instead of null. A freshly built product therefore writes them as
	 * 0.0 under the non-null rule, and a Gson or Jackson read that lacks a price key keeps 0
	 * instead of null.
	 */
	public ProductDTO() {
		mOrganization = null;
		mName = null;
		mCode = null;
		mVendorCode = null;
		mProductType = null;
		mPackSize = null;
		mTradePrice = 0d;
		mVat = 0d;
		mProductGroup = null;
		mMaxRetailPrice = 0d;
		mDiscountApplicable = null;
		mOnlyPromotional = null;
		mProductTagList = null;
		mProductLine = null;
		mProductBrand = null;
		mDescription = null;
		mMinDiscount = 0d;
		mMaxDiscount = 0d;
		mDefaultDiscount = 0d;
		mMinDiscountForDistributor = 0d;
		mMaxDiscountForDistributor = 0d;
		mDefaultDiscountForDistributor = 0d;
		mImageList = null;
		mTagList = null;
		mRetailerPrice = 0d;
		mRPVat = 0d;
		mAdditionalFields = null;
		mAvailableForPrimaryOrder = null;
		mAvailableForSecondaryOrder = null;
	}

	/**
	 * Jackson keys come from these getter annotations. Each must stay identical to the field's
	 * Gson name or the two libraries will disagree on that key.
	 */
	@JsonProperty("AdditionalFields")
	public Map<String, String> getAdditionalFields() {
		return mAdditionalFields;
	}

	@JsonProperty("AvailableForPrimaryOrder")
	public Boolean getAvailableForPrimaryOrder() {
		return mAvailableForPrimaryOrder;
	}

	@JsonProperty("AvailableForSecondaryOrder")
	public Boolean getAvailableForSecondaryOrder() {
		return mAvailableForSecondaryOrder;
	}

	@JsonProperty("Code")
	public String getCode() {
		return mCode;
	}

	@JsonProperty("DefaultDiscount")
	public Double getDefaultDiscount() {
		return mDefaultDiscount;
	}

	@JsonProperty("DefaultDiscountForDistributor")
	public Double getDefaultDiscountForDistributor() {
		return mDefaultDiscountForDistributor;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return mDescription;
	}

	@JsonProperty("DiscountApplicable")
	public Boolean getDiscountApplicable() {
		return mDiscountApplicable;
	}

	@JsonProperty("ImageList")
	public List<ProductImageDTO> getImageList() {
		return mImageList;
	}

	@JsonProperty("MaxDiscount")
	public Double getMaxDiscount() {
		return mMaxDiscount;
	}

	@JsonProperty("MaxDiscountForDistributor")
	public Double getMaxDiscountForDistributor() {
		return mMaxDiscountForDistributor;
	}

	@JsonProperty("MaxRetailPrice")
	public Double getMaxRetailPrice() {
		return mMaxRetailPrice;
	}

	@JsonProperty("MinDiscount")
	public Double getMinDiscount() {
		return mMinDiscount;
	}

	@JsonProperty("MinDiscountForDistributor")
	public Double getMinDiscountForDistributor() {
		return mMinDiscountForDistributor;
	}

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	@JsonProperty("OnlyPromotional")
	public Boolean getOnlyPromotional() {
		return mOnlyPromotional;
	}

	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return mOrganization;
	}

	@JsonProperty("PackSize")
	public String getPackSize() {
		return mPackSize;
	}

	@JsonProperty("ProductBrand")
	public ProductBrandDTO getProductBrand() {
		return mProductBrand;
	}

	@JsonProperty("ProductGroup")
	public ProductGroupDTO getProductGroup() {
		return mProductGroup;
	}

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return mProductLine;
	}

	@JsonProperty("ProductTagList")
	public List<ProductTagDTO> getProductTagList() {
		return mProductTagList;
	}

	@JsonProperty("ProductType")
	public ProductTypeDTO getProductType() {
		return mProductType;
	}

	/**
	 * The explicit key keeps RPVat in its exact capitals, unlike the name Jackson would derive
	 * from the getter by default.
	 */
	@JsonProperty("RPVat")
	public Double getRPVat() {
		return mRPVat;
	}

	@JsonProperty("RetailerPrice")
	public Double getRetailerPrice() {
		return mRetailerPrice;
	}

	@JsonProperty("TagList")
	public List<TagDTO> getTagList() {
		return mTagList;
	}

	@JsonProperty("TradePrice")
	public Double getTradePrice() {
		return mTradePrice;
	}

	@JsonProperty("Vat")
	public Double getVat() {
		return mVat;
	}

	@JsonProperty("VendorCode")
	public String getVendorCode() {
		return mVendorCode;
	}

	/**
	 * Setters return this so calls can be chained, as in new ProductDTO().setName(n).setCode(c).
	 * Each stores its argument as given, including null.
	 */
	public ProductDTO setAdditionalFields(Map<String, String> mAdditionalFields) {
		this.mAdditionalFields = mAdditionalFields;
		return this;
	}

	public ProductDTO setAvailableForPrimaryOrder(Boolean mAvailableForPrimaryOrder) {
		this.mAvailableForPrimaryOrder = mAvailableForPrimaryOrder;
		return this;
	}

	public ProductDTO setAvailableForSecondaryOrder(Boolean mAvailableForSecondaryOrder) {
		this.mAvailableForSecondaryOrder = mAvailableForSecondaryOrder;
		return this;
	}

	public ProductDTO setCode(String mCode) {
		this.mCode = mCode;
		return this;
	}

	public ProductDTO setDefaultDiscount(Double mDefaultDiscount) {
		this.mDefaultDiscount = mDefaultDiscount;
		return this;
	}

	public ProductDTO setDefaultDiscountForDistributor(Double mDefaultDiscountForDistributor) {
		this.mDefaultDiscountForDistributor = mDefaultDiscountForDistributor;
		return this;
	}

	public ProductDTO setDescription(String mDescription) {
		this.mDescription = mDescription;
		return this;
	}

	public ProductDTO setDiscountApplicable(Boolean mDiscountApplicable) {
		this.mDiscountApplicable = mDiscountApplicable;
		return this;
	}

	public ProductDTO setImageList(List<ProductImageDTO> mImageList) {
		this.mImageList = mImageList;
		return this;
	}

	public ProductDTO setMaxDiscount(Double mMaxDiscount) {
		this.mMaxDiscount = mMaxDiscount;
		return this;
	}

	public ProductDTO setMaxDiscountForDistributor(Double mMaxDiscountForDistributor) {
		this.mMaxDiscountForDistributor = mMaxDiscountForDistributor;
		return this;
	}

	public ProductDTO setMaxRetailPrice(Double mMaxRetailPrice) {
		this.mMaxRetailPrice = mMaxRetailPrice;
		return this;
	}

	public ProductDTO setMinDiscount(Double mMinDiscount) {
		this.mMinDiscount = mMinDiscount;
		return this;
	}

	public ProductDTO setMinDiscountForDistributor(Double mMinDiscountForDistributor) {
		this.mMinDiscountForDistributor = mMinDiscountForDistributor;
		return this;
	}

	public ProductDTO setName(String mName) {
		this.mName = mName;
		return this;
	}

	public ProductDTO setOnlyPromotional(Boolean mOnlyPromotional) {
		this.mOnlyPromotional = mOnlyPromotional;
		return this;
	}

	public ProductDTO setOrganization(OrganizationDTO mOrganization) {
		this.mOrganization = mOrganization;
		return this;
	}

	public ProductDTO setPackSize(String mPackSize) {
		this.mPackSize = mPackSize;
		return this;
	}

	public ProductDTO setProductBrand(ProductBrandDTO mProductBrand) {
		this.mProductBrand = mProductBrand;
		return this;
	}

	public ProductDTO setProductGroup(ProductGroupDTO mProductGroup) {
		this.mProductGroup = mProductGroup;
		return this;
	}

	public ProductDTO setProductLine(ProductLineDTO mProductLine) {
		this.mProductLine = mProductLine;
		return this;
	}

	public ProductDTO setProductTagList(List<ProductTagDTO> mProductTagList) {
		this.mProductTagList = mProductTagList;
		return this;
	}

	public ProductDTO setProductType(ProductTypeDTO mProductType) {
		this.mProductType = mProductType;
		return this;
	}

	public ProductDTO setRPVat(Double mRPVat) {
		this.mRPVat = mRPVat;
		return this;
	}

	public ProductDTO setRetailerPrice(Double mRetailerPrice) {
		this.mRetailerPrice = mRetailerPrice;
		return this;
	}

	public ProductDTO setTagList(List<TagDTO> mTagList) {
		this.mTagList = mTagList;
		return this;
	}

	/**
	 * Passing null replaces the 0 default, after which Jackson omits TradePrice from output.
	 */
	public ProductDTO setTradePrice(Double mTradePrice) {
		this.mTradePrice = mTradePrice;
		return this;
	}

	public ProductDTO setVat(Double mVat) {
		this.mVat = mVat;
		return this;
	}

	public ProductDTO setVendorCode(String mVendorCode) {
		this.mVendorCode = mVendorCode;
		return this;
	}

}
