package com.dalveno.generic.response;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonWiseMonthlyKpiResponseData {

    @SerializedName("content")
    private List<PersonMonthlyKpiDTO> mContent;

    @JsonProperty("content")
    public List<PersonMonthlyKpiDTO> getContent() {
        return mContent;
    }

    public void setContent(List<PersonMonthlyKpiDTO> content) {
        this.mContent = content;
    }
}
