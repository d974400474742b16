package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentMethodDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodListResponseData {

    @SerializedName("content")
    private List<PaymentMethodDTO> mContent;

    @JsonProperty("content")
    public List<PaymentMethodDTO> getContent() {
        return mContent;
    }

    public void setContent(List<PaymentMethodDTO> content) {
        this.mContent = content;
    }
}
