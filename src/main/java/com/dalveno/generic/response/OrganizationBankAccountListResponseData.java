package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationBankAccountListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<OrganizationBankAccountDTO> mContent;

    @JsonProperty("content")
    public List<OrganizationBankAccountDTO> getContent() {
        return mContent;
    }
}
