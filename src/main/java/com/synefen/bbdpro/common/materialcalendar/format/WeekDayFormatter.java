package com.synefen.bbdpro.common.materialcalendar.format;

import com.synefen.bbdpro.common.materialcalendar.CalendarUtils;

/**
 * Interface type for formatting {@link java.util.Calendar#DAY_OF_WEEK} numbers into short labels.
 */
public interface WeekDayFormatter {

    /**
     * Built once when this interface is first used, with the calendar CalendarUtils.getInstance
     * returns at that moment.
     */
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

    /**
     * dayOfWeek uses the java.util.Calendar constants, SUNDAY = 1 through SATURDAY = 7.
     */
    CharSequence format(int dayOfWeek);

}
