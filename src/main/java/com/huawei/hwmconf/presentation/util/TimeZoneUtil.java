package com.huawei.hwmconf.presentation.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones that a conference can be booked in, in the order the conference server numbers
 * them (position + 1), each shown as "(GMT+08:00) Asia/Shanghai".
 */
public class TimeZoneUtil {
    private static final String[] ZONE_IDS = {
        "Etc/GMT+12", "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles",
        "America/Denver", "America/Chicago", "America/New_York", "America/Halifax", "America/Sao_Paulo",
        "Atlantic/South_Georgia", "Atlantic/Azores", "Etc/GMT", "Europe/Berlin", "Europe/Athens",
        "Europe/Moscow", "Asia/Tehran", "Asia/Dubai", "Asia/Kabul", "Asia/Karachi", "Asia/Kolkata",
        "Asia/Kathmandu", "Asia/Dhaka", "Asia/Yangon", "Asia/Bangkok", "Asia/Shanghai", "Asia/Tokyo",
        "Australia/Darwin", "Australia/Brisbane", "Pacific/Noumea", "Pacific/Auckland", "Pacific/Tongatapu",
        "Pacific/Kiritimati"};
    private static final TimeZoneUtil INSTANCE = new TimeZoneUtil();

    public static TimeZoneUtil getInstance() {
        return INSTANCE;
    }

    public int getTimeZoneCount() {
        return ZONE_IDS.length;
    }

    /**
     * The entry whose standard offset is the device's, else the one of GMT.
     */
    public int getDefaultTimeZonePos() {
        int offset = TimeZone.getDefault().getRawOffset();
        int gmt = 0;
        for (int i = 0; i < ZONE_IDS.length; i++) {
            int zoneOffset = TimeZone.getTimeZone(ZONE_IDS[i]).getRawOffset();
            if (zoneOffset == offset) {
                return i;
            }
            if (zoneOffset == 0) {
                gmt = i;
            }
        }
        return gmt;
    }

    /**
     * The text of the entry at the position, the first one when it is out of range.
     */
    public String getTimeZoneByPos(int pos) {
        String id = ZONE_IDS[pos >= 0 && pos < ZONE_IDS.length ? pos : 0];
        int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.ROOT, "(GMT%c%02d:%02d) %s", sign, minutes / 60, minutes % 60, id);
    }
}
