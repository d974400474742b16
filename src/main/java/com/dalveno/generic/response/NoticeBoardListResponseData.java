package com.dalveno.generic.response;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardListResponseData {

    @SerializedName("content")
    private List<NoticeBoardDTO> mContent;

    @JsonProperty("content")
    public List<NoticeBoardDTO> getContent() {
        return mContent;
    }

    public void setContent(List<NoticeBoardDTO> content) {
        this.mContent = content;
    }
}
