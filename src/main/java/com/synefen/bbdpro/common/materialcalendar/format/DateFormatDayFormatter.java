package com.synefen.bbdpro.common.materialcalendar.format;

import android.support.annotation.NonNull;

import com.synefen.bbdpro.common.materialcalendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * {@link DayFormatter} implementation using a {@link DateFormat}
 */
public class DateFormatDayFormatter implements DayFormatter {
    /**
     * A shared instance keeps this one formatter, and SimpleDateFormat is not synchronized, so
     * calls from several threads must not overlap.
     */
    private final DateFormat dateFormat;

    /**
     * Default format
     */
    public DateFormatDayFormatter() {
        // Pattern "d" gives the day of the month without padding, so the fifth prints as "5", not
        // "05".
        this.dateFormat = new SimpleDateFormat("d", Locale.getDefault());
    }

    /**
     * Use a provided {@link DateFormat} for formatting
     *
     * @param dateFormat the desired date formatter
     */
    public DateFormatDayFormatter(@NonNull DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        // Formats the Date that CalendarDay holds, using the pattern and locale chosen at
        // construction.
        return dateFormat.format(day.getDate());
    }
}
