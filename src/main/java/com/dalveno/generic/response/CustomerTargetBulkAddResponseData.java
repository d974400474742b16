package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerTargetBulkAddResponseData {

    @SerializedName("IdList")
    private List<Long> mIdList;

    @JsonProperty("IdList")
    public List<Long> getIdList() {
        return mIdList;
    }

    public void setIdList(List<Long> idList) {
        this.mIdList = idList;
    }
}
