package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceDTO extends BaseEntityDTO {

    @SerializedName("ResourceEnum")
    private String mResourceEnum;

    @SerializedName("IsSubscribed")
    private Boolean mIsSubscribed;

    @JsonProperty("ResourceEnum")
    public String getResourceEnum() {
        return mResourceEnum;
    }

    public void setResourceEnum(String resourceEnum) {
        this.mResourceEnum = resourceEnum;
    }

    @JsonProperty("IsSubscribed")
    public Boolean getIsSubscribed() {
        return mIsSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.mIsSubscribed = isSubscribed;
    }
}
