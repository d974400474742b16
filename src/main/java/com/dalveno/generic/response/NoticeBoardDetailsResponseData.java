package com.dalveno.generic.response;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDetailsResponseData {

    @SerializedName("NoticeBoard")
    private NoticeBoardDTO mNoticeBoard;

    @JsonProperty("NoticeBoard")
    public NoticeBoardDTO getNoticeBoard() {
        return mNoticeBoard;
    }

    public void setNoticeBoard(NoticeBoardDTO noticeBoard) {
        this.mNoticeBoard = noticeBoard;
    }
}
