package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnListResponseData {

    @SerializedName("content")
    private List<CustomerReturnDTO> mContent;

    @JsonProperty("content")
    public List<CustomerReturnDTO> getContent() {
        return mContent;
    }

    public void setContent(List<CustomerReturnDTO> content) {
        this.mContent = content;
    }
}
