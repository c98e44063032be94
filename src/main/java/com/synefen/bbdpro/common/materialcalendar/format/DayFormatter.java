package com.synefen.bbdpro.common.materialcalendar.format;

import android.support.annotation.NonNull;

import com.synefen.bbdpro.common.materialcalendar.CalendarDay;

/**
 * Provides a method for formatting numbers inside {@link com.synefen.bbdpro.common.materialcalendar.MaterialCalendarView} day tiles
 */
public interface DayFormatter {

    /**
     * The default formatter just converts the number to a string
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    /**
     * Implementations must not return null; the day tile sets this text directly.
     */
    @NonNull
    String format(@NonNull CalendarDay day);

}
