package com.synefen.bbdpro.common.materialcalendar.format;

import com.synefen.bbdpro.common.materialcalendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * {@link TitleFormatter} implementation using a {@link DateFormat}
 */
public class DateFormatTitleFormatter implements TitleFormatter {
    private final DateFormat dateFormat;

    /**
     * Default format
     */
    public DateFormatTitleFormatter() {
        // Four-digit year, a dash, then the month padded to two digits; the day is ignored.
        this.dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    }

    /**
     * Use a provided {@link DateFormat} for formatting
     *
     * @param dateFormat the desired date formatter
     */
    public DateFormatTitleFormatter(DateFormat dateFormat) {
        // No null check here, so a null formatter fails only on the first format call.
        this.dateFormat = dateFormat;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // Only the year and month of the given day affect the result.
        return dateFormat.format(day.getDate());
    }
}
