package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private NoticeBoardDetailsResponseData mData;

    @JsonProperty("Data")
    public NoticeBoardDetailsResponseData getData() {
        return mData;
    }

    public void setData(NoticeBoardDetailsResponseData data) {
        this.mData = data;
    }
}
