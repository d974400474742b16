package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.model.QuantityPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderRulesTest {

    @Test
    public void waitingForInvoiceListsApprovedOpenOrdersOnlyUntilClosed() throws Exception {
        Session s = OrderJobsTest.options("1001", "ORDER_WAITING_FOR_INVOICE").tap("Customer orders");
        String list = s.screen();
        assertTrue(list.contains("Mirpur Gallery | Mirpur Traders | 133980.00"));
        assertFalse(list.contains("PENDING"));
        assertFalse(list.contains("REJECTED"));
        s.tap("Mirpur Gallery").tap("btn_order_close").dialog("positive").dialog("positive").back();
        assertFalse(s.screen().contains("Mirpur Gallery"));
    }

    @Test
    public void onlyAnApproverOfAHigherRankDecidesAPendingOrder() throws Exception {
        String officer = OrderJobsTest.options("1001", "PENDING_ORDER_HISTORY").tap("Distributor orders")
                .tap("Motijheel Enterprise").screen();
        assertTrue(officer.contains("[btn_order_edit] button: Edit"));
        assertFalse(officer.contains("btn_approve"));
        assertFalse(officer.contains("btn_reorder"));
        String manager = OrderJobsTest.options("2001", "PENDING_ORDER_HISTORY").tap("Distributor orders")
                .tap("Motijheel Enterprise").screen();
        assertTrue(manager.contains("[btn_approve] button: Approve\n[btn_reject] button: Reject"));
        assertFalse(manager.contains("btn_order_close"));
    }

    /**
     * OrderDao keeps the summary's fields under other columns' names (the order form relies on
     * them: additional discount, adjustment, total, creator, date, payment type, comment) and must
     * read them back as written; its campaign ids are OrderDaoTest's.
     */
    @Test
    public void savedOrderRoundTripsThroughTheOrdersTable() {
        OrderDao dao = new OrderDao(RuntimeEnvironment.getApplication());
        OrderSummary order = new OrderSummary();
        order.setConfirmed(false);
        CustomerDTO customer = new CustomerDTO();
        customer.setId(3L);
        order.setCustomer(customer);
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(1L);
        order.setDistributor(distributor);
        ProductDTO product = new ProductDTO();
        product.setId(5L);
        OrderDetailsBaseDTO line = new SecondaryOrderDetailDTO();
        line.setProduct(product);
        line.setQuantity(2.0);
        line.setDiscount(10.0);
        order.setDetails(Collections.singletonList(line));
        CreditOptionDTO creditOption = new CreditOptionDTO();
        creditOption.setId(3L);
        order.setCreditOption(creditOption);
        order.setTotalPrice(500.0);
        order.setGrandTotal(100.0);
        order.setDiscount(120000.0);
        order.setNote("Rahim Uddin");
        order.setCode("2026-12-16 10:00:00");
        order.setAddress("CREDIT");
        order.setReference("Deliver after Friday");
        long id = dao.insertOrder(order);

        List<OrderSummary> saved = dao.findOrders(false);
        assertEquals(1, saved.size());
        OrderSummary back = saved.get(0);
        assertEquals(Long.valueOf(id), back.getOrderId());
        assertEquals(Long.valueOf(3), back.getCustomer().getId());
        assertEquals(Long.valueOf(1), back.getDistributor().getId());
        assertEquals(Long.valueOf(5), back.getDetails().get(0).getProduct().getId());
        assertEquals(Arrays.asList(2.0, 10.0), Arrays.asList(back.getDetails().get(0).getQuantity(), back.getDetails().get(0).getDiscount()));
        assertEquals(Long.valueOf(3), back.getCreditOption().getId());
        assertEquals(Arrays.asList(500.0, 100.0, 120000.0), Arrays.asList(back.getTotalPrice(), back.getGrandTotal(), back.getDiscount()));
        assertEquals(Arrays.asList("Rahim Uddin", "2026-12-16 10:00:00", "CREDIT", "Deliver after Friday"),
                Arrays.asList(back.getNote(), back.getCode(), back.getAddress(), back.getReference()));
        assertTrue(dao.findOrders(true).isEmpty());
        QuantityPrice summary = dao.getOrderSummary(false);
        assertEquals(Integer.valueOf(1), summary.getQuantity());
        assertEquals(Double.valueOf(120000.0), summary.getPrice());
        dao.deleteOrder(id);
        assertTrue(dao.findOrders(false).isEmpty());
    }
}
