package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardDTO extends ApproveDTO {

    @SerializedName("Forwarded")
    private Boolean mForwarded;

    @SerializedName("ForwardedBy")
    private UserDTO mForwardedBy;

    @SerializedName("ForwardedAt")
    private String mForwardedAt;

    @SerializedName("Status")
    private String mStatus;

    @JsonProperty("Forwarded")
    public Boolean getForwarded() {
        return mForwarded;
    }

    public void setForwarded(Boolean forwarded) {
        this.mForwarded = forwarded;
    }

    @JsonProperty("ForwardedBy")
    public UserDTO getForwardedBy() {
        return mForwardedBy;
    }

    @JsonProperty("ForwardedAt")
    public String getForwardedAt() {
        return mForwardedAt;
    }

    @JsonProperty("Status")
    public String getStatus() {
        return mStatus;
    }
}
