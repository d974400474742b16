package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApproveResponseData {

    @SerializedName("Success")
    private Boolean mSuccess;

    @JsonProperty("Success")
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        this.mSuccess = success;
    }
}
