package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled only by Gson through reflection; there are no setters. Missing keys leave false and null.
 */
public class LeaveSummaryListResponse {

    @SerializedName("error")
    private boolean error;

    /**
     * The spelling "leaveSummery" must match the server key exactly.
     */
    @SerializedName("leaveSummery")
    private List<LeaveSummeryItem> leaveSummery;

    public List<LeaveSummeryItem> getLeaveSummery() {
        return leaveSummery;
    }

    public boolean isError() {
        return error;
    }
}
