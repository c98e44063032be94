/*
 * Holds a fixed year, month and day, and turns them into a Date at local midnight.
 */
package com.synefen.bbdpro.common.materialcalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar.
 */
public final class CalendarDay {
    private final int year;
    /**
     * Passed straight to Calendar.set, so 0 is January.
     */
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields; lenient rollover makes day 32 of month 0 the first of
        // February.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
