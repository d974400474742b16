package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/** OAuth token endpoint body; its keys are snake_case. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthTokenResponse extends BaseResponse {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("token_type")
    private String mTokenType;

    @SerializedName("expires_in")
    private int mExpiresIn;

    @SerializedName("error_description")
    private String mErrorDescription;

    @JsonProperty("access_token")
    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    @JsonProperty("refresh_token")
    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    @JsonProperty("token_type")
    public String getTokenType() {
        return mTokenType;
    }

    public void setTokenType(String tokenType) {
        this.mTokenType = tokenType;
    }

    @JsonProperty("expires_in")
    public int getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.mExpiresIn = expiresIn;
    }

    @JsonProperty("error_description")
    public String getErrorDescription() {
        return mErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.mErrorDescription = errorDescription;
    }
}
