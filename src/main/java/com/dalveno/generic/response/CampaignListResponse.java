package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignListResponse extends BaseResponse {

    @SerializedName("Data")
    private CampaignListResponseData mData;

    @JsonProperty("Data")
    public CampaignListResponseData getData() {
        return mData;
    }

    public void setData(CampaignListResponseData data) {
        this.mData = data;
    }
}
