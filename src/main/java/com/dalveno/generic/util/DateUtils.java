/*
 * Formats Calendar, Date and epoch-millisecond values as text in fixed US-locale patterns, and
 * parses such text back into Calendar or Date. It also moves a calendar to the start or end of its
 * day or month. Most methods return null for null input instead of throwing; the exceptions are
 * isSameDay, formatTime12, formatTime24 and the start/end-of-day string methods. Parsing goes
 * through parseCalendar and then parseToDate, which turn any parse failure into null.
 */
package com.dalveno.generic.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Evaluates to "yyyy-MM-dd HH:mm:ss", the 24-hour date-time form used by formatDateTime and
     * parseDateTime.
     */
    public static final String DATE_TIME_FORMAT = ISO_DATE_FORMAT + " " + "HH:mm:ss";
    public static final String LONG_DATE_FORMAT = "MMMM dd, yyyy";
    public static final String LONG_DATE_TIME_FORMAT = "MMMM dd, yyyy hh:mm a";
    public static final String TIME_FORMAT_12 = "hh:mm a";
    public static final String TIME_FORMAT_24 = "HH:mm";
    public static final String FULL_DATE_FORMAT = "MMMM dd, yyyy";
    private static final String TIME_FORMAT = "HH:mm:ss";
    private static final String AM_PM = "a";
    private static final String HOUR = "hh";
    private static final String MINUTE = "mm";
    private static final String MONTH_YEAR_FORMAT = "MMMM, yyyy";

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads; Locale.US keeps month names and AM/PM markers in English whatever the device locale
     * is.
     */
    public static String formatDateTime(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(calendar
                .getTime());
    }

    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(ISO_DATE_FORMAT, Locale.US).format(calendar
                .getTime());
    }

    /**
     * "hh" is the 12-hour clock, so 15:05 gives "03" and midnight gives "12".
     */
    public static String formatHour(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(HOUR, Locale.US).format(calendar
                .getTime());
    }

    public static String formatMinute(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(MINUTE, Locale.US).format(calendar
                .getTime());
    }

    public static String formatMonthName(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat("MMMM", Locale.US).format(calendar
                .getTime());
    }

    public static String formatLongDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(LONG_DATE_FORMAT, Locale.US).format(calendar
                .getTime());
    }

    public static String formatDateTimeLong(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(LONG_DATE_TIME_FORMAT, Locale.US).format(calendar
                .getTime());
    }

    /**
     * Either argument being null gives null; the millis are read as epoch time and shown in the
     * device's default time zone.
     */
    public static String formatMillis(String format, Long millis) {
        if (format != null && millis != null) {
            return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
        }
        return null;
    }

    public static String formatFullDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(FULL_DATE_FORMAT, Locale.US).format(calendar
                .getTime());
    }

    /**
     * Works on a clone, so the caller's calendar is not changed; clearing hour, minute, second and
     * millisecond leaves 00:00:00.000 of the same day.
     */
    public static Calendar startOfDay(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar startOfDay = (Calendar) calendar.clone();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        return startOfDay;
    }

    /**
     * Also works on a clone, and sets the last millisecond of the day, 23:59:59.999, so that the
     * result can serve as an inclusive upper bound.
     */
    public static Calendar endOfDay(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar endOfDay = (Calendar) calendar.clone();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        endOfDay.set(Calendar.MILLISECOND, 999);
        return endOfDay;
    }

    /**
     * Built on startOfDay, so the result is day 1 at midnight and the input is not changed.
     */
    public static Calendar startOfMonth(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar startOfMonth = startOfDay(calendar);
        startOfMonth.set(Calendar.DATE, 1);
        return startOfMonth;
    }

    /**
     * getActualMaximum picks the month's real length: a 30-day month moves to day 30 at
     * 23:59:59.999, and a 31-day month moves to day 31.
     */
    public static Calendar endOfMonth(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar endOfMonth = endOfDay(calendar);
        endOfMonth.set(Calendar.DATE, endOfMonth.getActualMaximum(Calendar.DATE));
        return endOfMonth;
    }

    /**
     * Compares the day of the year together with the year, so the time of day does not matter;
     * either argument being null throws.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static Calendar parseDate(String text) {
        return parseCalendar(ISO_DATE_FORMAT, text);
    }

    public static String formatParsedDate(String text) {
        return formatLongDate(parseDate(text));
    }

    public static String formatParsedDateTime(String text) {
        return formatDateTimeLong(parseDateTime(text));
    }

    public static Calendar parseDateTime(String text) {
        return parseCalendar(DATE_TIME_FORMAT, text);
    }

    /**
     * Gives null for a null format, empty text or unparseable text; otherwise the parsed instant
     * goes into a fresh Calendar in the default time zone.
     */
    public static Calendar parseCalendar(String format, String text) {
        if (format == null || DataUtils.isNullOrEmpty(text)) {
            return null;
        }

        Date date = parseToDate(format, text);
        if (date == null) {
            return null;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * SimpleDateFormat is lenient by default and parse(String) reads only a leading match, so
     * trailing text or out-of-range fields such as a 13th month may still yield a date instead of
     * null.
     */
    public static Date parseToDate(String format, String text) {
        if (format == null || DataUtils.isNullOrEmpty(text)) {
            return null;
        }

        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clones the input before formatting; a null calendar throws here, even though
     * formatCalendarWith itself would return null.
     */
    public static String formatTime12(Calendar calendar) {
        return formatCalendarWith(TIME_FORMAT_12, (Calendar) calendar.clone());
    }

    /**
     * Unlike the time formatters, this passes the calendar as it is, so null gives null.
     */
    public static String formatAmPm(Calendar calendar) {
        return formatCalendarWith(AM_PM, calendar);
    }

    public static String formatTime24(Calendar calendar) {
        return formatCalendarWith(TIME_FORMAT_24, (Calendar) calendar.clone());
    }

    public static String currentDateWithPattern(String pattern) {
        if (pattern == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String timestampForFile() {
        return currentDateWithPattern("yyyyMMdd_HHmmss");
    }

    public static String formatCalendarWith(String format, Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return formatDateWith(format, calendar.getTime());
    }

    public static String formatDateWith(String format, Date date) {
        if (format == null || date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static String formatMonthYear(Calendar calendar) {
        return formatCalendarWith(MONTH_YEAR_FORMAT, calendar);
    }

    public static Calendar parseTime(String text) {
        return parseCalendar(TIME_FORMAT, text);
    }

    public static Calendar parseDateOnly(String text) {
        return parseCalendar(ISO_DATE_FORMAT, text);
    }

    /**
     * Same clearing as startOfDay, but formatted with DATE_TIME_FORMAT, so any date gives
     * "yyyy-MM-dd 00:00:00"; a null calendar throws.
     */
    public static String startOfDayString(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return formatDateTime(start);
    }

    public static String endOfDayString(Calendar calendar) {
        Calendar end = (Calendar) calendar.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return formatDateTime(end);
    }

    public static String formatIsoDate(Calendar calendar) {
        return formatCalendarWith(ISO_DATE_FORMAT, calendar);
    }

    /**
     * Text that is not a whole number, including null, gives null instead of throwing.
     */
    public static String formatMillisString(String format, String millis) {
        Long value;
        try {
            value = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return null;
        }
        return formatMillis(format, value);
    }

    public static String formatMillisDateTime(String millis) {
        return formatMillisString(LONG_DATE_TIME_FORMAT, millis);
    }

    public static String currentDateTime() {
        return currentDateWithPattern(LONG_DATE_TIME_FORMAT);
    }

    /**
     * Fresh calendar in the default time zone and locale, set to the given epoch milliseconds.
     */
    public static Calendar calendarFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
