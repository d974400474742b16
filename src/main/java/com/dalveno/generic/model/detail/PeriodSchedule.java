/*
 * Stores a market with a labelled start and end Calendar as a serializable bean. No ordering
 * between the dates is enforced, and any of the four fields may be null. The Calendar references
 * are kept as given, so later changes to them show through the getters.
 */
package com.dalveno.generic.model.detail;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodSchedule implements Serializable {
    private MarketDTO market;
    private Calendar startDate;
    private Calendar endDate;
    private String label;

    public Calendar getEndDate() {
        return endDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getLabel() {
        return label;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
