package com.synefen.bbdpro.common.materialcalendar.format;

import com.synefen.bbdpro.common.materialcalendar.CalendarDay;

/**
 * Provides a method for converting a {@link com.synefen.bbdpro.common.materialcalendar.CalendarDay} into a textual title
 */
public interface TitleFormatter {

    /**
     * Called with any day of the month being titled; the result is shown as is.
     */
    CharSequence format(CalendarDay day);

}
