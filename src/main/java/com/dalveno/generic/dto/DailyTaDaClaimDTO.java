package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimDTO extends BaseEntityDTO {

    // The day claimed, as an ISO date.
    @SerializedName("Date")
    private String mDate;

    @SerializedName("TaAmount")
    private Double mTaAmount;

    @SerializedName("DaAmount")
    private Double mDaAmount;

    // Set by the server from TaAmount and DaAmount.
    @SerializedName("TotalAmount")
    private Double mTotalAmount;

    @SerializedName("Note")
    private String mNote;

    @SerializedName("User")
    private UserDTO mUser;

    @SerializedName("Status")
    private String mStatus;

    @JsonProperty("Date")
    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    @JsonProperty("TaAmount")
    public Double getTaAmount() {
        return mTaAmount;
    }

    public void setTaAmount(Double taAmount) {
        this.mTaAmount = taAmount;
    }

    @JsonProperty("DaAmount")
    public Double getDaAmount() {
        return mDaAmount;
    }

    public void setDaAmount(Double daAmount) {
        this.mDaAmount = daAmount;
    }

    @JsonProperty("TotalAmount")
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    @JsonProperty("Note")
    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    @JsonProperty("User")
    public UserDTO getUser() {
        return mUser;
    }

    @JsonProperty("Status")
    public String getStatus() {
        return mStatus;
    }
}
