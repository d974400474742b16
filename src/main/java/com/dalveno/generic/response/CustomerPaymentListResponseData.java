package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentListResponseData extends BaseListStatResponseData {

    @SerializedName("content")
    private List<CustomerPaymentDTO> mContent;

    @JsonProperty("content")
    public List<CustomerPaymentDTO> getContent() {
        return mContent;
    }

    public void setContent(List<CustomerPaymentDTO> content) {
        this.mContent = content;
    }
}
