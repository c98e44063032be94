package com.huawei.hwmfoundation.utils.throttle;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops an event that comes again under the same key within the throttle interval.
 */
public class ThrottleUtil {
    private static final long INTERVAL = 1000L;
    private static final Map<String, Long> lastTimes = new HashMap<>();

    private ThrottleUtil() {
    }

    /**
     * @return true when the key was accepted less than a second ago (the event is dropped)
     */
    public static synchronized boolean isInvalideEvent(String key) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }
}
