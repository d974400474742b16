package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDTO extends BaseEntityDTO {

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Announcement")
    private String mAnnouncement;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("Seen")
    private Boolean mSeen;

    @JsonProperty("Title")
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty("Announcement")
    public String getAnnouncement() {
        return mAnnouncement;
    }

    @JsonProperty("Image")
    public String getImage() {
        return mImage;
    }

    @JsonProperty("Seen")
    public Boolean getSeen() {
        return mSeen;
    }
}
