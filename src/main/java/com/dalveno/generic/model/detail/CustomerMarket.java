/*
 * Pairs a customer with a market in one serializable object, the element type of OrderCollection's
 * entries. Either side may be null; nothing here requires both to be set.
 */
package com.dalveno.generic.model.detail;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class CustomerMarket implements Serializable {

    private CustomerDTO customer;
    private MarketDTO market;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }
}
