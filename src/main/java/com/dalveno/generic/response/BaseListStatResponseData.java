package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListStatResponseData {

    @SerializedName("TotalElements")
    private Long mTotalElements;

    @SerializedName("TotalAmount")
    private Double mTotalAmount;

    @SerializedName("SyncedCount")
    private Long mSyncedCount;

    @SerializedName("NotSyncedCount")
    private Long mNotSyncedCount;

    @JsonProperty("TotalElements")
    public Long getTotalElements() {
        return mTotalElements;
    }

    public void setTotalElements(Long totalElements) {
        this.mTotalElements = totalElements;
    }

    @JsonProperty("TotalAmount")
    public Double getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    @JsonProperty("SyncedCount")
    public Long getSyncedCount() {
        return mSyncedCount;
    }

    public void setSyncedCount(Long syncedCount) {
        this.mSyncedCount = syncedCount;
    }

    @JsonProperty("NotSyncedCount")
    public Long getNotSyncedCount() {
        return mNotSyncedCount;
    }

    public void setNotSyncedCount(Long notSyncedCount) {
        this.mNotSyncedCount = notSyncedCount;
    }
}
