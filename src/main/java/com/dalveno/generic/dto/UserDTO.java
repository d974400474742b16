package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Stored by UserSession as JSON and read back with Jackson: every getter has a setter, and
// the classes it holds (UserRoleDTO, ModuleDTO, ResourceDTO, MarketLevelDTO) do the same.
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDTO extends BaseEntityDTO {

    @SerializedName("UserName")
    private String mUserName;

    @SerializedName("UserCode")
    private String mUserCode;

    @SerializedName("Designation")
    private String mDesignation;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("UserType")
    private String mUserType;

    @SerializedName("HasSubordinates")
    private Boolean mHasSubordinates;

    @SerializedName("UserRole")
    private UserRoleDTO mUserRole;

    @SerializedName("MarketList")
    private List<MarketDTO> mMarketList;

    @SerializedName("MarketLevelHierarchy")
    private List<MarketLevelDTO> mMarketLevelHierarchy;

    @JsonProperty("UserName")
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    @JsonProperty("UserCode")
    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    @JsonProperty("Designation")
    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String designation) {
        this.mDesignation = designation;
    }

    @JsonProperty("Image")
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    @JsonProperty("UserType")
    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }

    @JsonProperty("HasSubordinates")
    public Boolean getHasSubordinates() {
        return mHasSubordinates;
    }

    public void setHasSubordinates(Boolean hasSubordinates) {
        this.mHasSubordinates = hasSubordinates;
    }

    @JsonProperty("UserRole")
    public UserRoleDTO getUserRole() {
        return mUserRole;
    }

    public void setUserRole(UserRoleDTO userRole) {
        this.mUserRole = userRole;
    }

    @JsonProperty("MarketList")
    public List<MarketDTO> getMarketList() {
        return mMarketList;
    }

    public void setMarketList(List<MarketDTO> marketList) {
        this.mMarketList = marketList;
    }

    @JsonProperty("MarketLevelHierarchy")
    public List<MarketLevelDTO> getMarketLevelHierarchy() {
        return mMarketLevelHierarchy;
    }

    public void setMarketLevelHierarchy(List<MarketLevelDTO> marketLevelHierarchy) {
        this.mMarketLevelHierarchy = marketLevelHierarchy;
    }
}
