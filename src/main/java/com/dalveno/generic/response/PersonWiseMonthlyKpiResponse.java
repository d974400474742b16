package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonWiseMonthlyKpiResponse extends BaseResponse {

    @SerializedName("Data")
    private PersonWiseMonthlyKpiResponseData mData;

    @JsonProperty("Data")
    public PersonWiseMonthlyKpiResponseData getData() {
        return mData;
    }

    public void setData(PersonWiseMonthlyKpiResponseData data) {
        this.mData = data;
    }
}
