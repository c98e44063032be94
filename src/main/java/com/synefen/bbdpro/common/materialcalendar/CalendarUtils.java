/*
 * Gives a new calendar set to the start of the current day.
 */
package com.synefen.bbdpro.common.materialcalendar;

import java.util.Calendar;

public class CalendarUtils {

    /** A calendar at today's start. */
    public static Calendar getInstance() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY, not the 12-hour HOUR field, so an afternoon time also goes to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
