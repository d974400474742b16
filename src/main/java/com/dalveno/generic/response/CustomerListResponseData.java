package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerListResponseData {

    @SerializedName("content")
    private List<CustomerDTO> mContent;

    @JsonProperty("content")
    public List<CustomerDTO> getContent() {
        return mContent;
    }

    public void setContent(List<CustomerDTO> content) {
        this.mContent = content;
    }
}
