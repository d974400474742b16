package com.dalveno.generic.ui.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.DistributorTable;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.security.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

/**
 * The payment jobs, started as their callers start them: Report and Pending open PaymentOptionActivity
 * (PAYMENT_HISTORY_FROM_REPORT, PENDING_PAYMENT_HISTORY), a customer's or distributor's details open PaymentAddActivity
 * (IS_PRIMARY_ORDER with CUSTOMER_ / DISTRIBUTOR_DETAILS_KEY). Seed, all by 1001: customer payments Rahman Electronics
 * 15000 (cash, today) and Banani Digital 8000 (bank deposit, yesterday), both pending, Mirpur Gallery 5000 (approved,
 * yesterday) and Rahman Electronics 3000 (approved, 2020); distributor payments Gulshan Electronics 120000 (pending)
 * and Mirpur Traders 50000 (forwarded).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentJobsTest {
    private static final String OPTION = "com.dalveno.generic.ui.payment.PaymentOptionActivity";
    private static final String LIST = "com.dalveno.generic.ui.payment.PaymentListActivity";
    private static final String ADD = "com.dalveno.generic.ui.payment.PaymentAddActivity";
    private Session s;

    /** The menu's payment option screen, then its customer or distributor payments button. */
    private String payments(String type, String button) {
        Bundle extras = new Bundle();
        extras.putString("PAYMENT_TYPE", type);
        return s.start(OPTION, extras).tap(button).screen();
    }

    private String payments(String user, String type, String button) throws Exception {
        s = new Session().signIn(user);
        return payments(type, button);
    }

    /** A customer's or distributor's details screen opens the add screen with the one it shows. */
    private void add(String user, boolean primary, long id) throws Exception {
        s = new Session().signIn(user);
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY_ORDER", primary);
        if (primary) {
            for (DistributorDTO d : new DistributorTable(RuntimeEnvironment.getApplication()).getAll()) {
                if (d.getId() == id) extras.putSerializable("DISTRIBUTOR_DETAILS_KEY", d);
            }
        } else {
            extras.putSerializable("CUSTOMER_DETAILS_KEY", new CustomerDao(RuntimeEnvironment.getApplication()).getById(id));
        }
        s.start(ADD, extras);
    }

    private void filter(String status) {
        s.tap("iv_filter").pick("spinner_approve_status", status).tap("btn_done");
    }

    @Test
    public void listsCustomerAndDistributorPaymentsOfTheLastTwoWeeks() throws Exception {
        String customers = payments("1001", "PAYMENT_HISTORY_FROM_REPORT", "btn_customer_payment");
        assertTrue(customers.contains("[tv_count] text: 3") && customers.contains("[tv_total_amount] text: 28000.00"));
        assertTrue(customers.contains("Mirpur Gallery | Distributor: Mirpur Traders | 5000.00 | APPROVED | Method: Mobile Banking"));
        assertTrue(customers.contains("Banani Digital | Distributor: Gulshan Electronics | 8000.00 | PENDING | Method: Bank Deposit"
                + " | Bank account: Prime Bank, Gulshan, 3303-000789"));
        String distributors = s.back().tap("btn_distributor_payment").screen();
        assertTrue(distributors.contains("[tv_count] text: 2") && distributors.contains("[tv_total_amount] text: 170000.00"));
        assertTrue(distributors.contains("Gulshan Electronics | 120000.00 | PENDING | Method: Bank Deposit"
                + " | Bank account: City Bank, Gulshan, 1101-000123"));
        // a customer's details open the payments of that customer
        Bundle extras = new Bundle();
        extras.putString("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_CUSTOMER");
        extras.putBoolean("IS_PRIMARY", false);
        extras.putSerializable("CUSTOMER_DETAILS_KEY", new CustomerDao(RuntimeEnvironment.getApplication()).getById(1L));
        String customer = s.start(LIST, extras).screen();
        assertTrue(customer.contains("[tv_count] text: 1") && customer.contains("Rahman Electronics | Distributor: Gulshan Electronics | 15000.00"));
    }

    @Test
    public void filtersByStatusDatesMarketAndSearch() throws Exception {
        payments("1001", "PAYMENT_HISTORY_FROM_REPORT", "btn_customer_payment");
        filter("Approved");
        assertTrue(s.screen().contains("[tv_count] text: 1") && s.screen().contains("[tv_total_amount] text: 5000.00"));
        s.tap("iv_filter").tap("btn_from_date").pick("date", "2020-01-01").dialog("positive").tap("btn_done");
        assertTrue(s.screen().contains("[tv_count] text: 2") && s.screen().contains("[tv_total_amount] text: 8000.00"));
        filter("All");
        assertTrue(s.screen().contains("[tv_count] text: 4"));
        s.tap("iv_filter").tap("iv_market_add").pick("spinner_market", "Gulshan").tap("btn_done").tap("btn_done");
        assertTrue(s.screen().contains("[tv_count] text: 3") && !s.screen().contains("Mirpur Gallery"));
        String found = s.type("et_search", "Banani Digital").screen();
        assertTrue(found.contains("(1 rows shown)") && found.contains("Banani Digital"));
    }

    @Test
    public void areaManagerForwardsApprovesAndRejectsPendingPayments() throws Exception {
        String pending = payments("2001", "PENDING_PAYMENT_HISTORY", "btn_customer_payment");
        assertTrue(pending.contains("[tv_count] text: 2") && !pending.contains("Mirpur Gallery"));
        s.tap("Rahman Electronics").tap("btn_forward");
        assertTrue(s.screen().contains("Payment Forwarded Successfully") && s.screen().contains("[tv_status] text: FORWARDED"));
        s.dialog("positive").tap("btn_approve");
        assertTrue(s.screen().contains("Payment Approved Successfully") && s.screen().contains("[tv_status] text: APPROVED"));
        s.dialog("positive").back().tap("Banani Digital").tap("btn_reject");
        assertTrue(s.screen().contains("Payment Rejected Successfully") && s.screen().contains("[tv_status] text: REJECTED"));
        s.dialog("positive").back();
        filter("Pending");
        assertTrue(s.screen().contains("No data found."));
        s.dialog("positive");
        filter("Rejected");
        assertTrue(s.screen().contains("(1 rows shown)") && s.screen().contains("Banani Digital"));
    }

    @Test
    public void addsACustomerPaymentIntoTheDistributorsBankAccount() throws Exception {
        add("1001", false, 3);
        s.tap("iv_distributor_add").tap("Gulshan Electronics");
        s.pick("spinner_payment_method", "Bank Deposit").tap("btn_submit");
        assertTrue(s.screen().contains("toast: Please select a bank account."));
        String accounts = s.tap("iv_bank_account_add").screen();
        assertTrue(accounts.contains("BankAccountListActivity") && accounts.contains("(1 rows shown)"));
        s.tap("Prime Bank, Gulshan, 3303-000789").type("et_deposited_branch", "Gulshan-2").type("et_receipt_number", "CR-9001");
        assertTrue(s.tap("btn_submit").screen().contains("toast: Please enter the amount."));
        s.type("et_amount", "2500").tap("iv_payment_capture").picture().pick("spinner_payment_purpose", "Security Deposit").tap("btn_submit");
        assertTrue(s.screen().contains("Payment submitted successfully."));
        s.dialog("positive");
        payments("PAYMENT_HISTORY_FROM_REPORT", "btn_customer_payment");
        String payment = s.tap("Star Home Store").screen();
        assertTrue(payment.contains("Amount: 2500.00") && payment.contains("Bank account: Prime Bank, Gulshan, 3303-000789"));
        assertTrue(payment.contains("Deposited branch: Gulshan-2") && payment.contains("[iv_payment] image (tap)"));
        assertTrue(payment.contains("Purpose: Security Deposit"));
    }

    @Test
    public void addsADistributorPaymentIntoAnOrganizationAccount() throws Exception {
        add("1001", true, 3);
        assertFalse(s.screen().contains("iv_customer_add"));
        s.pick("spinner_payment_method", "Bank Deposit").pick("spinner_payment_category", "Advance").type("et_amount", "40000");
        assertTrue(s.tap("btn_submit").screen().contains("toast: Please select a product line."));
        s.pick("spinner_product_line", "Home Appliance").pick("spinner_payment_purpose", "Product Purchase");
        assertTrue(s.tap("iv_bank_account_add").screen().contains("(2 rows shown)"));
        s.tap("Dutch-Bangla Bank, Motijheel, 2202-000456").type("et_deposited_branch", "Motijheel");
        s.type("et_receipt_number", "DR-9002").tap("btn_submit").dialog("positive");
        String list = payments("PAYMENT_HISTORY_FROM_REPORT", "btn_distributor_payment");
        assertTrue(list.contains("[tv_count] text: 3") && list.contains("[tv_total_amount] text: 210000.00"));
        assertTrue(list.contains("Motijheel Enterprise | 40000.00 | PENDING | Method: Bank Deposit"
                + " | Bank account: Dutch-Bangla Bank, Motijheel, 2202-000456"));
        String payment = s.tap("40000.00").screen();
        assertTrue(payment.contains("Product line: Home Appliance") && payment.contains("Purpose: Product Purchase"));
    }

    @Test
    public void editsAPayment() throws Exception {
        payments("1001", "PAYMENT_HISTORY_FROM_REPORT", "btn_customer_payment");
        s.tap("Rahman Electronics").tap("btn_edit");
        assertTrue(s.screen().contains("title: Edit payment") && s.screen().contains("[et_amount] field: 15000.00"));
        s.type("et_amount", "15500").pick("spinner_payment_purpose", "Product Purchase").tap("btn_submit");
        assertTrue(s.screen().contains("Payment updated successfully."));
        String payment = s.dialog("positive").screen();
        assertTrue(payment.contains("PaymentDetailsActivity") && payment.contains("Amount: 15500.00"));
        assertTrue(payment.contains("Purpose: Product Purchase"));
    }

    // the rules these jobs rest on

    @Test
    public void pendingPaymentsAreTheForwardedOnesWhenPaymentsAutoForward() throws Exception {
        String pending = payments("2001", "PENDING_PAYMENT_HISTORY", "btn_distributor_payment");
        assertTrue(pending.contains("[tv_count] text: 1") && pending.contains("Gulshan Electronics | 120000.00 | PENDING"));
        SettingsHelper.applySetting(RuntimeEnvironment.getApplication(), "AUTO_FORWARD_DISTRIBUTOR_PAYMENT", "true", "BOOLEAN");
        String forwarded = s.back().tap("btn_distributor_payment").screen();
        assertTrue(forwarded.contains("[tv_count] text: 1") && forwarded.contains("Mirpur Traders | 50000.00 | FORWARDED"));
        s.tap("Mirpur Traders");
        assertTrue(s.screen().contains("[btn_approve]") && s.screen().contains("[btn_reject]") && !s.screen().contains("[btn_forward]"));
    }

    @Test
    public void actionsFollowPermissionRankAndState() throws Exception {
        payments("1001", "PAYMENT_HISTORY_FROM_REPORT", "btn_customer_payment");
        String own = s.tap("Banani Digital").screen();
        assertTrue(own.contains("[btn_edit]") && own.contains("[tv_bank_account]") && own.contains("[tv_deposited_branch]"));
        assertFalse(own.contains("[btn_forward]") || own.contains("[btn_approve]") || own.contains("[btn_reject]"));
        String cash = s.back().tap("Rahman Electronics").screen();
        assertFalse(cash.contains("[tv_bank_account]") || cash.contains("[tv_deposited_branch]"));
        String decided = s.back().tap("Mirpur Gallery").screen();
        assertFalse(decided.contains("[btn_edit]"));
        // an area manager reviews the officers' payments, not the ones of their own rank
        add("2001", true, 2);
        s.pick("spinner_payment_method", "Cash").type("et_receipt_number", "DR-9003");
        s.pick("spinner_product_line", "Electronics").pick("spinner_payment_purpose", "Product Purchase");
        s.type("et_amount", "1000").tap("btn_submit").dialog("positive");
        payments("PAYMENT_HISTORY_FROM_REPORT", "btn_distributor_payment");
        String theirOwn = s.tap("1000.00").screen();
        assertTrue(theirOwn.contains("[btn_edit]") && !theirOwn.contains("[btn_forward]") && !theirOwn.contains("[btn_approve]"));
        String officers = s.back().tap("120000.00").screen();
        assertTrue(officers.contains("[btn_forward]") && officers.contains("[btn_approve]") && officers.contains("[btn_reject]"));
    }
}
