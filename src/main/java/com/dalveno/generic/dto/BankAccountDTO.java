package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankAccountDTO extends BaseEntityDTO {

    @SerializedName("BankName")
    private String mBankName;

    @SerializedName("BranchName")
    private String mBranchName;

    @SerializedName("AccountNo")
    private String mAccountNo;

    @JsonProperty("BankName")
    public String getBankName() {
        return mBankName;
    }

    @JsonProperty("BranchName")
    public String getBranchName() {
        return mBranchName;
    }

    @JsonProperty("AccountNo")
    public String getAccountNo() {
        return mAccountNo;
    }
}
