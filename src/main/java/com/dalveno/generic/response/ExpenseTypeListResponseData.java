package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseTypeListResponseData {

    @SerializedName("content")
    private List<ExpenseTypeDTO> mContent;

    @JsonProperty("content")
    public List<ExpenseTypeDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ExpenseTypeDTO> content) {
        this.mContent = content;
    }
}
