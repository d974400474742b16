/*
 * Wraps a list of customer-market pairs in a serializable object; the list reference is stored and
 * returned as given.
 */
package com.dalveno.generic.model;

import com.dalveno.generic.model.detail.CustomerMarket;

import java.io.Serializable;
import java.util.List;

public class OrderCollection implements Serializable {
    /**
     * Null until setEntries is called.
     */
    private List<CustomerMarket> entries;

    public List<CustomerMarket> getEntries() {
        return entries;
    }

    public void setEntries(List<CustomerMarket> entries) {
        this.entries = entries;
    }
}
