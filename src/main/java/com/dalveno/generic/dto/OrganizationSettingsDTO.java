package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsDTO extends BaseEntityDTO {

    @SerializedName("SettingsName")
    private String mSettingsName;

    @SerializedName("SettingsValue")
    private String mSettingsValue;

    @SerializedName("ValueType")
    private String mValueType;

    @JsonProperty("SettingsName")
    public String getSettingsName() {
        return mSettingsName;
    }

    @JsonProperty("SettingsValue")
    public String getSettingsValue() {
        return mSettingsValue;
    }

    @JsonProperty("ValueType")
    public String getValueType() {
        return mValueType;
    }
}
