package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRoleDTO extends BaseEntityDTO {

    @SerializedName("UserRoleName")
    private String mUserRoleName;

    @SerializedName("MarketLevel")
    private MarketLevelDTO mMarketLevel;

    @SerializedName("ModuleList")
    private List<ModuleDTO> mModuleList;

    @JsonProperty("UserRoleName")
    public String getUserRoleName() {
        return mUserRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.mUserRoleName = userRoleName;
    }

    @JsonProperty("MarketLevel")
    public MarketLevelDTO getMarketLevel() {
        return mMarketLevel;
    }

    public void setMarketLevel(MarketLevelDTO marketLevel) {
        this.mMarketLevel = marketLevel;
    }

    @JsonProperty("ModuleList")
    public List<ModuleDTO> getModuleList() {
        return mModuleList;
    }

    public void setModuleList(List<ModuleDTO> moduleList) {
        this.mModuleList = moduleList;
    }
}
