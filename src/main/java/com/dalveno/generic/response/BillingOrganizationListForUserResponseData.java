package com.dalveno.generic.response;

import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingOrganizationListForUserResponseData {

    @SerializedName("content")
    private List<BillingOrganizationDTO> mContent;

    @JsonProperty("content")
    public List<BillingOrganizationDTO> getContent() {
        return mContent;
    }

    public void setContent(List<BillingOrganizationDTO> content) {
        this.mContent = content;
    }
}
