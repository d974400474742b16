/*
 * Describes one line of an expense claim: amount, expense type and purpose, from and to values,
 * description, comment, and an attached image with its type. Every field has a Gson SerializedName
 * and a matching Jackson JsonProperty on its getter, and every setter returns this. Lines are
 * collected in the parent claim's DetailList.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unknown input keys are ignored, and null fields are omitted from output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class ExpenseClaimDetailDTO extends ForwardDTO implements Serializable {

	// Boxed, so an amount that was never set stays null rather than 0.
	@SerializedName("Amount")
	private Double mAmount;

	@SerializedName("Comment")
	private String mComment;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("ExpensePurpose")
	private ExpensePurposeDTO mExpensePurpose;

	@SerializedName("ExpenseType")
	private ExpenseTypeDTO mExpenseType;

	// From and To are free strings that this class does not validate.
	@SerializedName("From")
	private String mFrom;

	// The image is kept as text, with its type in a separate field. This class neither encodes nor
	// checks the image, so the two fields must be set together.
	@SerializedName("Image")
	private String mImage;

	@SerializedName("ImageType")
	private String mImageType;

	@SerializedName("To")
	private String mTo;

	@JsonProperty("Amount")
	public Double getAmount() {
		return mAmount;
	}

	@JsonProperty("Comment")
	public String getComment() {
		return mComment;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return mDescription;
	}

	@JsonProperty("ExpensePurpose")
	public ExpensePurposeDTO getExpensePurpose() {
		return mExpensePurpose;
	}

	@JsonProperty("ExpenseType")
	public ExpenseTypeDTO getExpenseType() {
		return mExpenseType;
	}

	@JsonProperty("From")
	public String getFrom() {
		return mFrom;
	}

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}

	@JsonProperty("ImageType")
	public String getImageType() {
		return mImageType;
	}

	@JsonProperty("To")
	public String getTo() {
		return mTo;
	}

	// Returns this, for example new
	// ExpenseClaimDetailDTO().setAmount(12.5).setDescription(d).setExpenseType(t).
	public ExpenseClaimDetailDTO setAmount(Double pAmount) {
		this.mAmount = pAmount;
		return this;
	}

	public ExpenseClaimDetailDTO setComment(String pComment) {
		this.mComment = pComment;
		return this;
	}

	public ExpenseClaimDetailDTO setDescription(String pDescription) {
		this.mDescription = pDescription;
		return this;
	}

	public ExpenseClaimDetailDTO setExpensePurpose(ExpensePurposeDTO pExpensePurpose) {
		this.mExpensePurpose = pExpensePurpose;
		return this;
	}

	public ExpenseClaimDetailDTO setExpenseType(ExpenseTypeDTO pExpenseType) {
		this.mExpenseType = pExpenseType;
		return this;
	}

	public ExpenseClaimDetailDTO setFrom(String pFrom) {
		this.mFrom = pFrom;
		return this;
	}

	public ExpenseClaimDetailDTO setImage(String pImage) {
		this.mImage = pImage;
		return this;
	}

	public ExpenseClaimDetailDTO setImageType(String pImageType) {
		this.mImageType = pImageType;
		return this;
	}

	public ExpenseClaimDetailDTO setTo(String pTo) {
		this.mTo = pTo;
		return this;
	}

}
