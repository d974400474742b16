package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorPaymentListResponseData extends BaseListStatResponseData {

    @SerializedName("content")
    private List<DistributorPaymentDTO> mContent;

    @JsonProperty("content")
    public List<DistributorPaymentDTO> getContent() {
        return mContent;
    }

    public void setContent(List<DistributorPaymentDTO> content) {
        this.mContent = content;
    }
}
