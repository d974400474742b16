/*
 * Keeps one chosen market in a serializable wrapper; it stays null until setMarket is called.
 */
package com.dalveno.generic.model.detail;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class MarketSelection implements Serializable {
    private MarketDTO market;

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
