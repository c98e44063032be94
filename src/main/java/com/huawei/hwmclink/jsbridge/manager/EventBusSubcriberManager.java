/*
 * Tracks EventBus subscribers per smart program ID in a static map. Each subscriber is registered
 * on the default bus when added, and all of a program's subscribers are unregistered when its ID
 * is removed. Both methods synchronize on the class.
 */
package com.huawei.hwmclink.jsbridge.manager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventBus subscribers registered for a smart program, unregistered when the program closes.
 */
public class EventBusSubcriberManager {

    private static final Map<String, List<Object>> SUBSCRIBERS = new HashMap<>();

    public static synchronized void addSubcriber(String smartProgramID, Object subscriber) {
        List<Object> list = SUBSCRIBERS.get(smartProgramID);
        if (list == null) {
            list = new ArrayList<>();
            SUBSCRIBERS.put(smartProgramID, list);
        }
        // The check avoids EventBus's exception on double registration. The object is still
        // appended, so it can appear in the list more than once.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        list.add(subscriber);
    }

    public static synchronized void removeSubcriber(String smartProgramID) {
        List<Object> list = SUBSCRIBERS.remove(smartProgramID);
        if (list == null) {
            return;
        }
        for (Object subscriber : list) {
            // Checking first skips subscribers already unregistered elsewhere or listed twice.
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }
}
