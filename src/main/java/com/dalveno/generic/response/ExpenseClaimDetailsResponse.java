package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private ExpenseClaimDetailsResponseData mData;

    @JsonProperty("Data")
    public ExpenseClaimDetailsResponseData getData() {
        return mData;
    }

    public void setData(ExpenseClaimDetailsResponseData data) {
        this.mData = data;
    }
}
