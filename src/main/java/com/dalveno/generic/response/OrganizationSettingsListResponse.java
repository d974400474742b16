package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsListResponse extends BaseResponse {

    @SerializedName("Data")
    private OrganizationSettingsListResponseData mData;

    @JsonProperty("Data")
    public OrganizationSettingsListResponseData getData() {
        return mData;
    }

    public void setData(OrganizationSettingsListResponseData data) {
        this.mData = data;
    }
}
