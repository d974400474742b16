package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordDTO extends BaseEntityDTO {

    @SerializedName("OldPassword")
    private String mOldPassword;

    @SerializedName("NewPassword")
    private String mNewPassword;

    public void setOldPassword(String oldPassword) {
        this.mOldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.mNewPassword = newPassword;
    }
}
