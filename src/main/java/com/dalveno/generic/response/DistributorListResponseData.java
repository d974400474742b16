package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorListResponseData {

    @SerializedName("content")
    private List<DistributorDTO> mContent;

    @JsonProperty("content")
    public List<DistributorDTO> getContent() {
        return mContent;
    }

    public void setContent(List<DistributorDTO> content) {
        this.mContent = content;
    }
}
