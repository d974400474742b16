package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimDetailsResponseData {

    @SerializedName("ExpenseClaim")
    private ExpenseClaimDTO mExpenseClaim;

    @JsonProperty("ExpenseClaim")
    public ExpenseClaimDTO getExpenseClaim() {
        return mExpenseClaim;
    }

    public void setExpenseClaim(ExpenseClaimDTO expenseClaim) {
        this.mExpenseClaim = expenseClaim;
    }
}
