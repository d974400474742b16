package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListResponseData {

    @SerializedName("content")
    private List<UserDTO> mContent;

    @JsonProperty("content")
    public List<UserDTO> getContent() {
        return mContent;
    }

    public void setContent(List<UserDTO> content) {
        this.mContent = content;
    }
}
