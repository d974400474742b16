/*
 * Holds a serializable group of sales items, a second list of alternate items and a completion
 * flag, each set and read through plain accessors.
 */
package com.dalveno.generic.model;

import java.io.Serializable;
import java.util.List;

public class OrderGroup implements Serializable {

    private List<SalesItem> items;
    private List<SalesItem> alternateItems;
    /**
     * Starts false; items and alternateItems stay null until their setters run.
     */
    private boolean complete;

    public List<SalesItem> getItems() {
        return items;
    }

    public List<SalesItem> getAlternateItems() {
        return alternateItems;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setItems(List<SalesItem> items) {
        this.items = items;
    }

    public void setAlternateItems(List<SalesItem> alternateItems) {
        this.alternateItems = alternateItems;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
