package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnDTO extends ReturnDTO {

    @SerializedName("ReturnFromMainStock")
    private Boolean mReturnFromMainStock;

    @SerializedName("List")
    private List<DistributorReturnDTO> mList;

    public void setReturnFromMainStock(Boolean returnFromMainStock) {
        this.mReturnFromMainStock = returnFromMainStock;
    }

    public void setList(List<DistributorReturnDTO> list) {
        this.mList = list;
    }
}
