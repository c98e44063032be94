/*
 * Keeps one static list of UiHookListener objects and forwards each page-start, page-close and
 * view-click event to all of them in the order they were added.
 */
package com.huawei.hwmfoundation.hook.uiHook;

import java.util.ArrayList;
import java.util.List;

/**
 * UI hook 分发器
 */

public class UiHookDispatcher {
    /**
     * An ArrayList keeps duplicates, so a listener added twice receives every event twice.
     */
    public static List<UiHookListener> hookListeners = new ArrayList<>();

    public static void addHookListener(UiHookListener listener) {
        hookListeners.add(listener);
    }

    public static void dispatchPageStart(String uiName) {
        if (hookListeners != null && hookListeners.size() > 0) {
            // The size is read on each pass, so a listener added during dispatch is also called in
            // that same pass.
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onPageStart(uiName);
            }
        }
    }

    public static void dispatchPageClose(String uiName) {
        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onPageClose(uiName);
            }
        }
    }

    public static void dispatchViewClick(String pageName, String viewName) {
        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onViewClick(pageName, viewName);
            }
        }
    }


}
