package com.dalveno.generic.response;

import com.dalveno.generic.dto.ModularSettingsDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsListResponseData {

    @SerializedName("content")
    private List<ModularSettingsDTO> mContent;

    @JsonProperty("content")
    public List<ModularSettingsDTO> getContent() {
        return mContent;
    }

    public void setContent(List<ModularSettingsDTO> content) {
        this.mContent = content;
    }
}
