package com.dalveno.generic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void monthBoundsFollowTheMonthLength() {
        Calendar day = DateUtils.parseDate("2024-02-10");
        assertEquals("2024-02-01 00:00:00", DateUtils.formatDateTime(DateUtils.startOfMonth(day)));
        assertEquals("2024-02-29 23:59:59", DateUtils.formatDateTime(DateUtils.endOfMonth(day)));
        assertEquals("2024-02-10", DateUtils.formatDate(day));
    }
}
