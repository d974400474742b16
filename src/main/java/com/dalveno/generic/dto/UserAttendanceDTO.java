/*
 * Holds one user attendance record: an attendance type, holiday, leave and weekend flags, a
 * position with a distance and an in-area flag, a selfie image with its type, shift times together
 * with a shift object, a device identifier and a note. It also carries sync code, note and status
 * fields, an open map of extra string fields, and a nested list of further records of this same
 * type, so one object can wrap a batch. Gson uses the PascalCase keys on the fields. Jackson uses
 * the @JsonProperty names on some getters and plain bean names on the rest, so several values go
 * under different keys in each library.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Unlike the other DTOs in this package it declares no ignoreUnknown, so how Jackson handles
 * unexpected keys depends on the mapper's own configuration. Null values are still left out on
 * output.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp"})
public class UserAttendanceDTO extends ForwardDTO {

    // Free-form string pairs. Jackson writes them under additionalFields rather than
    // AdditionalFields, because the getter has no @JsonProperty.
    @SerializedName("AdditionalFields")
    private Map<String, String> additionalFields;
    @SerializedName("AttendanceType")
    private String mAttendanceType;
    // The flags are boxed Booleans, so null means not provided and is dropped from Jackson output
    // rather than written as false.
    @SerializedName("IsHoliday")
    private Boolean mIsHoliday;
    @SerializedName("IsOnLeave")
    private Boolean mIsOnLeave;
    @SerializedName("IsWeekEnd")
    private Boolean mIsWeekEnd;
    @SerializedName("Latitude")
    private Double mLatitude;
    @SerializedName("Longitude")
    private Double mLongitude;
    // The image travels as a String beside a separate SelfieImageType string; nothing here checks
    // that the two agree.
    @SerializedName("SelfieImage")
    private String mSelfieImage;
    @SerializedName("SelfieImageType")
    private String mSelfieImageType;
    // Shift start and end are plain strings kept apart from the shift object below; setting one
    // never updates the other.
    @SerializedName("ShiftEndTime")
    private String mShiftEndTime;
    @SerializedName("ShiftStartTime")
    private String mShiftStartTime;

    @SerializedName("Distance")
    private Double distance;

    @SerializedName("IsInArea")
    private Boolean isInArea;

    @SerializedName("Imei")
    private String imei;
    @SerializedName("Note")
    private String note;

    @SerializedName("Shift")
    private DailyShiftDTO shift;

    // Nested records of this same class. Each item can hold its own list, so a tree of any depth
    // serializes recursively.
    @SerializedName("List")
    private List<UserAttendanceDTO> list;

    // The sync fields are plain holders; no method in this class fills them from any result.
    @SerializedName("SyncCode")
    private String syncCode;

    @SerializedName("SyncNote")
    private String syncNote;

    @SerializedName("SyncStatus")
    private Boolean syncStatus;


    public Map<String, String> getAdditionalFields() {
        return additionalFields;
    }

    @JsonProperty("AttendanceType")
    public String getAttendanceType() {
        return mAttendanceType;
    }

    public Double getDistance() {
        return distance;
    }

    public String getImei() {
        return imei;
    }

    // The bean name derived from getInArea and setInArea is inArea, so Jackson writes inArea while
    // Gson writes IsInArea.
    public Boolean getInArea() {
        return isInArea;
    }

    @JsonProperty("IsHoliday")
    public Boolean getIsHoliday() {
        return mIsHoliday;
    }

    @JsonProperty("IsOnLeave")
    public Boolean getIsOnLeave() {
        return mIsOnLeave;
    }

    @JsonProperty("IsWeekEnd")
    public Boolean getIsWeekEnd() {
        return mIsWeekEnd;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return mLatitude;
    }

    // Jackson's key here is list, while Gson's is List.
    public List<UserAttendanceDTO> getList() {
        return list;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return mLongitude;
    }

    public String getNote() {
        return note;
    }

    @JsonProperty("SelfieImage")
    public String getSelfieImage() {
        return mSelfieImage;
    }

    @JsonProperty("SelfieImageType")
    public String getSelfieImageType() {
        return mSelfieImageType;
    }

    public DailyShiftDTO getShift() {
        return shift;
    }

    @JsonProperty("ShiftEndTime")
    public String getShiftEndTime() {
        return mShiftEndTime;
    }

    @JsonProperty("ShiftStartTime")
    public String getShiftStartTime() {
        return mShiftStartTime;
    }

    public String getSyncCode() {
        return syncCode;
    }

    public String getSyncNote() {
        return syncNote;
    }

    public Boolean getSyncStatus() {
        return syncStatus;
    }

    public void setAdditionalFields(Map<String, String> additionalFields) {
        this.additionalFields = additionalFields;
    }

    // Setters for m-prefixed fields return this and can be chained. The others, such as
    // setDistance, setShift and the sync setters, return void and must be called as separate
    // statements.
    public UserAttendanceDTO setAttendanceType(String AttendanceType) {
        this.mAttendanceType = AttendanceType;
        return this;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInArea(Boolean inArea) {
        isInArea = inArea;
    }

    public UserAttendanceDTO setIsHoliday(Boolean IsHoliday) {
        this.mIsHoliday = IsHoliday;
        return this;
    }

    public UserAttendanceDTO setIsOnLeave(Boolean IsOnLeave) {
        this.mIsOnLeave = IsOnLeave;
        return this;
    }

    public UserAttendanceDTO setIsWeekEnd(Boolean IsWeekEnd) {
        this.mIsWeekEnd = IsWeekEnd;
        return this;
    }

    public UserAttendanceDTO setLatitude(Double Latitude) {
        this.mLatitude = Latitude;
        return this;
    }

    public void setList(List<UserAttendanceDTO> list) {
        this.list = list;
    }

    public UserAttendanceDTO setLongitude(Double Longitude) {
        this.mLongitude = Longitude;
        return this;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public UserAttendanceDTO setSelfieImage(String SelfieImage) {
        this.mSelfieImage = SelfieImage;
        return this;
    }

    public UserAttendanceDTO setSelfieImageType(String SelfieImageType) {
        this.mSelfieImageType = SelfieImageType;
        return this;
    }

    public void setShift(DailyShiftDTO shift) {
        this.shift = shift;
    }

    public UserAttendanceDTO setShiftEndTime(String ShiftEndTime) {
        this.mShiftEndTime = ShiftEndTime;
        return this;
    }

    public UserAttendanceDTO setShiftStartTime(String ShiftStartTime) {
        this.mShiftStartTime = ShiftStartTime;
        return this;
    }

    public void setSyncCode(String syncCode) {
        this.syncCode = syncCode;
    }

    public void setSyncNote(String syncNote) {
        this.syncNote = syncNote;
    }

    public void setSyncStatus(Boolean syncStatus) {
        this.syncStatus = syncStatus;
    }
}
