package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelfResponseData {

    @SerializedName("User")
    private UserDTO mUser;

    @JsonProperty("User")
    public UserDTO getUser() {
        return mUser;
    }

    public void setUser(UserDTO user) {
        this.mUser = user;
    }
}
