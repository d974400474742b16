package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveSummaryDTO extends BaseEntityDTO {

    @SerializedName("EmpId")
    private String mEmpId;

    @SerializedName("Password")
    private String mPassword;

    public void setEmpId(String empId) {
        this.mEmpId = empId;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }
}
