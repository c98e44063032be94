package com.huawei.hwmcommonui.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the pickers.
 */
public class DateUtil {
    private static final int QUARTER = 15;

    private DateUtil() {
    }

    /**
     * The next quarter hour from now, seconds cleared, e.g. 09:07 gives 09:15.
     */
    public static Date getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.MINUTE, QUARTER - minute % QUARTER);
        return calendar.getTime();
    }

    /**
     * A duration in millis as "mm:ss" or "HH:mm:ss" (the pattern gives the fields that are shown).
     */
    public static String formatMillisInterval(long millis, String pattern) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (pattern != null && pattern.startsWith("HH")) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", hours * 60 + minutes, seconds);
    }
}
