package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveDTO extends ForwardDTO {

    @SerializedName("User")
    private UserDTO mUser;

    @SerializedName("LeaveType")
    private LeaveTypeDTO mLeaveType;

    @SerializedName("FromDate")
    private String mFromDate;

    @SerializedName("ToDate")
    private String mToDate;

    @SerializedName("Note")
    private String mNote;

    @JsonProperty("User")
    public UserDTO getUser() {
        return mUser;
    }

    @JsonProperty("LeaveType")
    public LeaveTypeDTO getLeaveType() {
        return mLeaveType;
    }

    public void setLeaveType(LeaveTypeDTO leaveType) {
        this.mLeaveType = leaveType;
    }

    @JsonProperty("FromDate")
    public String getFromDate() {
        return mFromDate;
    }

    public void setFromDate(String fromDate) {
        this.mFromDate = fromDate;
    }

    @JsonProperty("ToDate")
    public String getToDate() {
        return mToDate;
    }

    public void setToDate(String toDate) {
        this.mToDate = toDate;
    }

    @JsonProperty("Note")
    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }
}
