package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimListResponseData {

    @SerializedName("content")
    @JsonProperty("content")
    private List<DailyTaDaClaimDTO> mContent;

    @JsonProperty("content")
    public List<DailyTaDaClaimDTO> getContent() {
        return mContent;
    }
}
