/*
 * Converts a local-time string to UTC: it parses the string in the device time zone, then formats
 * the same Date in UTC. On a parse failure the input comes back unchanged.
 */
package com.synefen.bbdpro.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /** A local "yyyy-MM-dd HH:mm" time as the same moment in UTC, same pattern. */
    public static String localToUTC(String localTime) {
        try {
            // No time zone is set on this format, so the device default applies.
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = local.parse(localTime);
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utc.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return localTime;
        }
    }
}
