package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleDTO extends BaseEntityDTO {

    @SerializedName("ModuleNameEnum")
    private String mModuleNameEnum;

    @SerializedName("IsSubscribed")
    private Boolean mIsSubscribed;

    @SerializedName("ResourceList")
    private List<ResourceDTO> mResourceList;

    @JsonProperty("ModuleNameEnum")
    public String getModuleNameEnum() {
        return mModuleNameEnum;
    }

    public void setModuleNameEnum(String moduleNameEnum) {
        this.mModuleNameEnum = moduleNameEnum;
    }

    @JsonProperty("IsSubscribed")
    public Boolean getIsSubscribed() {
        return mIsSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.mIsSubscribed = isSubscribed;
    }

    @JsonProperty("ResourceList")
    public List<ResourceDTO> getResourceList() {
        return mResourceList;
    }

    public void setResourceList(List<ResourceDTO> resourceList) {
        this.mResourceList = resourceList;
    }
}
