package com.huawei.hwmconf.presentation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts of the conference screens. Conference times travel as "yyyy-MM-dd HH:mm".
 */
public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }

    /**
     * The next quarter hour from now.
     */
    public static Date getDefaultStartTime() {
        return com.huawei.hwmcommonui.utils.DateUtil.getDefaultStartTime();
    }

    /**
     * Parses the text in the device's zone; null when it is empty or does not match the pattern.
     */
    public static Date convertStringToDate(String time, String pattern) {
        return convertStringToDate(time, pattern, TimeZone.getDefault());
    }

    /**
     * Parses the text as a time of the given zone; null when it is empty or does not match.
     */
    public static Date convertStringToDate(String time, String pattern, TimeZone timeZone) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats the date in the device's zone; "" for a null date.
     */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A call's running time in seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatTimeFString(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }

    public static boolean isSameYear(Date one, Date other) {
        if (one == null || other == null) {
            return false;
        }
        Calendar first = Calendar.getInstance();
        first.setTime(one);
        Calendar second = Calendar.getInstance();
        second.setTime(other);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR);
    }

    /**
     * The instant as "yyyy-MM-dd HH:mm" read in the given zone.
     */
    public static String transTimeZone(Date date, TimeZone toZone) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
        format.setTimeZone(toZone);
        return format.format(date);
    }

    /**
     * Re-reads a time of one zone in another, e.g. "2026-01-01 00:00" from GMT+00:00 to GMT+08:00
     * gives "2026-01-01 08:00". The text is returned as it is when it does not match the pattern.
     */
    public static String transTimeZone(String time, TimeZone fromZone, TimeZone toZone, String pattern) {
        Date date = convertStringToDate(time, pattern, fromZone);
        if (date == null) {
            return time;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(toZone);
        return format.format(date);
    }

    /**
     * The start time of a conference as shown on its detail page.
     */
    public static String getStartTimeString(String startTime) {
        Date date = convertStringToDate(startTime, DATE_TIME);
        return date == null ? startTime : formatTime(date, "yyyy/MM/dd HH:mm");
    }

    /**
     * A conference's span: "yyyy/MM/dd HH:mm-HH:mm" within a day, else both dates in full.
     */
    public static String getDateTimeForString(String startTime, String endTime) {
        return span(startTime, endTime, "yyyy/MM/dd HH:mm");
    }

    /**
     * A conference's span as the invitation text gives it, with the weekday.
     */
    public static String getDateTimeStringForUi(String startTime, String endTime) {
        return span(startTime, endTime, "yyyy/MM/dd EEE HH:mm");
    }

    private static String span(String startTime, String endTime, String pattern) {
        Date start = convertStringToDate(startTime, DATE_TIME);
        Date end = convertStringToDate(endTime, DATE_TIME);
        if (start == null || end == null) {
            return (startTime == null ? "" : startTime) + "-" + (endTime == null ? "" : endTime);
        }
        Calendar first = Calendar.getInstance();
        first.setTime(start);
        Calendar second = Calendar.getInstance();
        second.setTime(end);
        boolean sameDay = first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
            && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
        return formatTime(start, pattern) + "-" + formatTime(end, sameDay ? "HH:mm" : pattern);
    }
}
