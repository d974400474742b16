package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDTO extends ApproveDTO {

    @SerializedName("VisitFor")
    private String mVisitFor;

    @SerializedName("Distributor")
    private DistributorDTO mDistributor;

    @SerializedName("Customer")
    private CustomerDTO mCustomer;

    @SerializedName("User")
    private UserDTO mUser;

    @SerializedName("VisitType")
    private VisitTypeDTO mVisitType;

    @SerializedName("VisitStatus")
    private VisitStatusDTO mVisitStatus;

    @SerializedName("CheckInTime")
    private String mCheckInTime;

    @SerializedName("CheckOutTime")
    private String mCheckOutTime;

    @SerializedName("CheckInLocation")
    private LocationDTO mCheckInLocation;

    @SerializedName("CheckOutLocation")
    private LocationDTO mCheckOutLocation;

    @SerializedName("Duration")
    private Long mDuration;

    @SerializedName("Note")
    private String mNote;

    @SerializedName("ImageList")
    private List<VisitImageDTO> mImageList;

    @JsonProperty("VisitFor")
    public String getVisitFor() {
        return mVisitFor;
    }

    public void setVisitFor(String visitFor) {
        this.mVisitFor = visitFor;
    }

    @JsonProperty("Distributor")
    public DistributorDTO getDistributor() {
        return mDistributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.mDistributor = distributor;
    }

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return mCustomer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.mCustomer = customer;
    }

    @JsonProperty("User")
    public UserDTO getUser() {
        return mUser;
    }

    @JsonProperty("VisitType")
    public VisitTypeDTO getVisitType() {
        return mVisitType;
    }

    public void setVisitType(VisitTypeDTO visitType) {
        this.mVisitType = visitType;
    }

    @JsonProperty("VisitStatus")
    public VisitStatusDTO getVisitStatus() {
        return mVisitStatus;
    }

    public void setVisitStatus(VisitStatusDTO visitStatus) {
        this.mVisitStatus = visitStatus;
    }

    @JsonProperty("CheckInTime")
    public String getCheckInTime() {
        return mCheckInTime;
    }

    @JsonProperty("CheckOutTime")
    public String getCheckOutTime() {
        return mCheckOutTime;
    }

    public void setCheckInLocation(LocationDTO checkInLocation) {
        this.mCheckInLocation = checkInLocation;
    }

    public void setCheckOutLocation(LocationDTO checkOutLocation) {
        this.mCheckOutLocation = checkOutLocation;
    }

    public void setDuration(Long duration) {
        this.mDuration = duration;
    }

    @JsonProperty("Note")
    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    @JsonProperty("ImageList")
    public List<VisitImageDTO> getImageList() {
        return mImageList;
    }

    public void setImageList(List<VisitImageDTO> imageList) {
        this.mImageList = imageList;
    }
}
