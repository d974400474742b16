package com.dalveno.generic.ui.visit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.DistributorDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Session;

/**
 * The visit jobs, started as their callers start them: Report -> Visit (VISIT_HISTORY_FROM_REPORT) and
 * Pending -> Visit (PENDING_VISIT_LIST) open the visit options; customer and distributor details open the
 * visit list for one of them. Seed: 1001's customer visits of today (Rahman Electronics, pending) and
 * yesterday (Banani Digital, approved), and a distributor visit of today (Gulshan Electronics, pending).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitJobsTest {
    private static final String TODAY = day(0);
    private static final String YESTERDAY = day(-1);

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Session options(String user, String visitType) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("VISIT_TYPE", visitType);
        return new Session().signIn(user).start("com.dalveno.generic.ui.visit.VisitOptionActivity", extras);
    }

    /** The visit list of one customer (IS_PRIMARY false) or distributor (true), as the details screens open it. */
    private static Session visitsOf(String user, boolean distributor) throws Exception {
        Session s = new Session().signIn(user);
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY", distributor);
        if (distributor) {
            extras.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_DISTRIBUTOR");
            extras.putSerializable("DISTRIBUTOR_DETAILS_KEY",
                    new Gson().fromJson("{\"Id\":1,\"Name\":\"Gulshan Electronics\",\"Code\":\"D-GUL\"}", DistributorDTO.class));
        } else {
            extras.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_CUSTOMER");
            extras.putSerializable("CUSTOMER_DETAILS_KEY", new CustomerDao(RuntimeEnvironment.getApplication()).getById(1L));
        }
        return s.start("com.dalveno.generic.ui.visit.VisitListActivity", extras);
    }

    private static void filter(Session s, String status, String toDate) {
        s.tap("iv_filter").pick("spinner_approve_status", status);
        if (toDate != null) s.tap("btn_to_date").pick("android:datePicker", toDate).dialog("positive");
        s.tap("btn_done");
    }

    /** Starts a visit at a place, fills it in and submits it; the list is shown again after the success dialog. */
    private static String record(Session s, String type, String status, String note) throws Exception {
        s.tap("fab_visit_add").location(23.7915, 90.4012).tap("btn_visit_start");
        s.pick("spinner_visit_type", type).pick("spinner_visit_status", status).type("et_visit_description", note);
        s.tap("iv_capture").picture().tap("btn_visit_submit");
        String submitted = s.screen();
        s.dialog("positive");
        return submitted;
    }

    @Test
    public void listsCustomerAndDistributorVisitsFromTheReport() throws Exception {
        Session s = options("2001", "VISIT_HISTORY_FROM_REPORT").tap("btn_customer_visit");
        String customers = s.screen();
        assertTrue(customers.contains("(2 rows shown)\n  row 0: Banani Digital | Visited by: Rahim Uddin | Check-in: "
                + YESTERDAY + " 15:10:00 | Check-out: " + YESTERDAY + " 15:20:00 | Type: Collection | Visit status: Not Available | Approved"));
        assertTrue(customers.contains("row 1: Rahman Electronics"));
        assertFalse(customers.contains("fab_visit_add"));
        s.back().tap("btn_distributor_visit");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Gulshan Electronics"));
    }

    @Test
    public void filtersVisitsByApprovalAndDate() throws Exception {
        Session s = options("2001", "VISIT_HISTORY_FROM_REPORT").tap("btn_customer_visit");
        filter(s, "Approved", null);
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Banani Digital"));
        filter(s, "All", YESTERDAY);
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Banani Digital"));
        filter(s, "Pending", null);
        assertTrue(s.screen().contains("No data found."));
    }

    @Test
    public void areaManagerApprovesAPendingVisit() throws Exception {
        Session s = options("2001", "PENDING_VISIT_LIST").tap("btn_customer_visit");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics"));
        s.tap("Rahman Electronics");
        assertTrue(s.screen().contains("[tv_visit_description] text: Note: Took the order for the new fridges"));
        s.tap("btn_approve");
        assertTrue(s.screen().contains("Visit Approved Successfully"));
        s.dialog("positive");
        assertTrue(s.screen().contains("No data found."));
        s.dialog("positive");
        filter(s, "Approved", null);
        assertTrue(s.screen().contains("(2 rows shown)\n  row 0: Banani Digital"));
        assertTrue(s.screen().contains("row 1: Rahman Electronics | Visited by: Rahim Uddin"));
    }

    @Test
    public void recordsAVisitToACustomer() throws Exception {
        Session s = visitsOf("1001", false);
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics"));
        assertTrue(record(s, "Collection", "Successful", "Collected the cheque").contains("Visit submitted successfully."));
        String list = s.screen();
        assertTrue(list.contains("(2 rows shown)\n  row 0: Rahman Electronics | Visited by: Rahim Uddin | Check-in: " + TODAY));
        assertTrue(list.contains("Type: Collection | Visit status: Successful | Pending"));
        s.row("list_visit", 0);
        assertTrue(s.screen().contains("[tv_visit_description] text: Note: Collected the cheque"));
    }

    @Test
    public void recordsAVisitToADistributor() throws Exception {
        Session s = visitsOf("1001", true);
        assertTrue(record(s, "Complaint", "Follow-up Needed", "Checked the damaged TVs").contains("Visit submitted successfully."));
        assertTrue(s.screen().contains("(2 rows shown)\n  row 0: Gulshan Electronics | Visited by: Rahim Uddin | Check-in: " + TODAY));
        s.row("list_visit", 0);
        assertTrue(s.screen().contains("[tv_code] text: Code: D-GUL"));
    }

    /** Type, status and description are each required; the officer may neither approve nor reject. */
    @Test
    public void refusesIncompleteVisitsAndKeepsApprovalFromTheOfficer() throws Exception {
        Session s = visitsOf("1001", false);
        s.row("list_visit", 0);
        assertFalse(s.screen().contains("btn_approve"));
        assertFalse(s.screen().contains("btn_reject"));
        s.back().tap("fab_visit_add").tap("btn_visit_start").tap("btn_visit_submit");
        assertTrue(s.screen().contains("toast: Please select the visit type."));
        s.pick("spinner_visit_type", "Sales Call").tap("btn_visit_submit");
        assertTrue(s.screen().contains("toast: Please select the visit status."));
        s.pick("spinner_visit_status", "Successful").tap("btn_visit_submit");
        assertTrue(s.screen().contains("toast: Please write a description of the visit."));
    }
}
