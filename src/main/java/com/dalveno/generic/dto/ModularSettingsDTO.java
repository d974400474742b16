package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModularSettingsDTO extends BaseEntityDTO {

    @SerializedName("ModularSettings")
    private List<OrganizationSettingsDTO> mModularSettings;

    @JsonProperty("ModularSettings")
    public List<OrganizationSettingsDTO> getModularSettings() {
        return mModularSettings;
    }

    public void setModularSettings(List<OrganizationSettingsDTO> modularSettings) {
        this.mModularSettings = modularSettings;
    }
}
