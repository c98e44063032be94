package com.huawei.hwmcommonui.ui.popup.picker.timezonePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The time zone list, loaded once from the timezone xml and shared by the popups: row position
 * to name, row position to zone ("GMT+08:00"), and the row labels.
 */
public class TimeZoneCap {
    private static final TimeZoneCap INSTANCE = new TimeZoneCap();
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d{1,2}):(\\d{2})");

    private final Map<Integer, String> mPos2Name = new HashMap<>();
    private final Map<Integer, String> mPos2Zone = new HashMap<>();
    private final List<String> timezoneNames = new ArrayList<>();

    private TimeZoneCap() {
    }

    public static TimeZoneCap getInstance() {
        return INSTANCE;
    }

    public boolean isEmpty() {
        return timezoneNames.isEmpty();
    }

    public Map<Integer, String> getmPos2Name() {
        return mPos2Name;
    }

    public Map<Integer, String> getmPos2Zone() {
        return mPos2Zone;
    }

    public List<String> getTimezoneNames() {
        return timezoneNames;
    }

    /**
     * Offsets from UTC in hours of each row, in row order, read from the zones: "GMT+05:30"
     * gives 5.5; a zone without an offset gives 0.
     */
    public List<Double> getTimeOffset() {
        List<Double> offsets = new ArrayList<>();
        for (int i = 0; i < mPos2Zone.size(); i++) {
            String zone = mPos2Zone.get(i);
            double offset = 0;
            Matcher matcher = zone == null ? null : OFFSET.matcher(zone);
            if (matcher != null && matcher.find()) {
                offset = Integer.parseInt(matcher.group(2)) + Integer.parseInt(matcher.group(3)) / 60.0;
                if ("-".equals(matcher.group(1))) {
                    offset = -offset;
                }
            }
            offsets.add(offset);
        }
        return offsets;
    }
}
