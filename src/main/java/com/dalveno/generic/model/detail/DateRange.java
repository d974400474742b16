/*
 * Holds a labelled start and end Calendar with no market attached. The dates are stored by
 * reference and unchecked, so an end before the start, or a null date, is accepted.
 */
package com.dalveno.generic.model.detail;

import java.io.Serializable;
import java.util.Calendar;

public class DateRange implements Serializable {
    private Calendar startDate;
    private Calendar endDate;
    private String label;

    public String getLabel() {
        return label;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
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
}
