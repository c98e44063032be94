/*
 * Names a week day in short form, by moving a given calendar to that day.
 */
package com.synefen.bbdpro.common.materialcalendar.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * The short week day name of the calendar's locale.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {
    /**
     * Each format call moves this calendar's date within its week.
     */
    private final Calendar calendar;

    public CalendarWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // dayOfWeek takes Calendar's values, SUNDAY (1) to SATURDAY (7).
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // The names come from the device's default locale.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
