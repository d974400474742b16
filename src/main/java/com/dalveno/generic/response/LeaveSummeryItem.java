package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Every value, day counts included, arrives as a string. Callers parse them and must handle null
 * for missing keys.
 */
public class LeaveSummeryItem {

    @SerializedName("LEAVE_TYPE")
    private String lEAVETYPE;

    @SerializedName("LEAVE_DAYS")
    private String lEAVEDAYS;

    @SerializedName("LEAVE_PASS")
    private String lEAVEPASS;

    @SerializedName("REMAIN")
    private String rEMAIN;

    public String getLEAVEDAYS() {
        return lEAVEDAYS;
    }

    public String getLEAVEPASS() {
        return lEAVEPASS;
    }

    public String getLEAVETYPE() {
        return lEAVETYPE;
    }

    public String getREMAIN() {
        return rEMAIN;
    }
}
