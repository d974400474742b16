package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("StatusMessage")
    private String mStatusMessage;

    /** OAuth error code, e.g. "invalid_token"; the key is lowercase as the OAuth server sends it. */
    @SerializedName("error")
    private String mError;

    @JsonProperty("StatusCode")
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    @JsonProperty("StatusMessage")
    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.mStatusMessage = statusMessage;
    }

    @JsonProperty("error")
    public String getError() {
        return mError;
    }

    public void setError(String error) {
        this.mError = error;
    }
}
