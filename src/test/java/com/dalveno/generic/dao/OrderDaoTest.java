package com.dalveno.generic.dao;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.model.OrderSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDaoTest {

    private static ProductCampaignDTO campaign(long id) {
        ProductCampaignDTO campaign = new ProductCampaignDTO();
        campaign.setId(id);
        return campaign;
    }

    @Test
    public void savedOrderKeepsItsCampaignIdList() {
        OrderDao dao = new OrderDao(RuntimeEnvironment.getApplication());
        dao.clearOrders();
        OrderSummary order = new OrderSummary();
        order.setConfirmed(true);
        order.setCampaigns(Arrays.asList(campaign(3), null, campaign(12)));
        dao.insertOrder(order);

        List<Long> ids = new ArrayList<>();
        for (ProductCampaignDTO c : dao.findOrders(true).get(0).getCampaigns()) ids.add(c.getId());
        assertEquals(Arrays.asList(3L, 12L), ids);
    }
}
