package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentPurposeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPurposeListResponseData {

    @SerializedName("content")
    private List<PaymentPurposeDTO> mContent;

    @JsonProperty("content")
    public List<PaymentPurposeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<PaymentPurposeDTO> content) {
        this.mContent = content;
    }
}
