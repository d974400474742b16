/*
 * Holds a labelled date range plus a separate code string as plain serializable fields. The code
 * and label are independent, so setting one never changes the other. Dates are kept by reference
 * and not checked against each other.
 */
package com.dalveno.generic.model.detail;

import java.io.Serializable;
import java.util.Calendar;

public class NamedDateRange implements Serializable {
    private Calendar startDate;
    private Calendar endDate;
    private String label;

    private String code;

    public String getLabel() {
        return label;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
