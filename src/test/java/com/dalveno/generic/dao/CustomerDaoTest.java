package com.dalveno.generic.dao;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.model.detail.MarketHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerDaoTest {

    private static MarketDTO market(long id, MarketDTO... parents) {
        MarketDTO market = new MarketDTO();
        market.setId(id);
        market.setMarketName("Market " + id);
        market.setParentMarketList(new ArrayList<>(Arrays.asList(parents)));
        return market;
    }

    private static CustomerDTO customer(long id, MarketDTO market) {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(id);
        customer.setCustomerName("Customer " + id);
        customer.setMarketList(new ArrayList<>(Arrays.asList(market)));
        return customer;
    }

    private static List<Long> ids(List<CustomerDTO> customers) {
        List<Long> ids = new ArrayList<>();
        for (CustomerDTO c : customers) ids.add(c.getId());
        return ids;
    }

    @Test
    public void customersRoundTripWithMarketsAndFilterByWholeMarketId() {
        CustomerDao dao = new CustomerDao(RuntimeEnvironment.getApplication());
        dao.clear();
        MarketDTO region = market(1);
        dao.insertAll(Arrays.asList(customer(10, market(5, region)), customer(11, market(15, region)),
                customer(12, market(50))));

        CustomerDTO read = dao.getById(10L);
        assertEquals("Customer 10", read.getCustomerName());
        assertEquals(Long.valueOf(5), read.getMarketList().get(0).getId());

        MarketHolder holder = new MarketHolder();
        holder.setMarket(market(5));
        assertEquals(Arrays.asList(10L), ids(dao.getByMarket(holder)));
        holder.setMarket(market(1));
        assertEquals(Arrays.asList(10L, 11L), ids(dao.getByMarket(holder)));
    }

    @Test
    public void customerWithoutMarketsIsStillRead() {
        CustomerDao dao = new CustomerDao(RuntimeEnvironment.getApplication());
        dao.clear();
        CustomerDTO bare = new CustomerDTO();
        bare.setId(20L);
        dao.insertAll(Arrays.asList(bare, customer(21, market(3))));
        assertEquals(Arrays.asList(20L, 21L), ids(dao.getAll()));
    }
}
