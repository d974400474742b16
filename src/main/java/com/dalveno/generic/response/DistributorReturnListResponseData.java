package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnListResponseData {

    @SerializedName("content")
    private List<DistributorReturnDTO> mContent;

    @JsonProperty("content")
    public List<DistributorReturnDTO> getContent() {
        return mContent;
    }

    public void setContent(List<DistributorReturnDTO> content) {
        this.mContent = content;
    }
}
