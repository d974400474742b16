package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorBankAccountListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<DistributorBankAccountDTO> mContent;

    @JsonProperty("content")
    public List<DistributorBankAccountDTO> getContent() {
        return mContent;
    }
}
