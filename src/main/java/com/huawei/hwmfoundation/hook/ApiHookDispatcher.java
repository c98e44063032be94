/*
 * Broadcasts the start, success and failure of hooked API calls to each listener in one shared
 * static list, in registration order.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import java.util.ArrayList;
import java.util.List;

public class ApiHookDispatcher {

    /**
     * Registration has no removal or duplicate check, so a listener added twice is called twice
     * per event.
     */
    public static List<ApiHookListener> hookListeners = new ArrayList<>();

    public static void addHookListener(ApiHookListener hookListener) {
        hookListeners.add(hookListener);
    }

    public static void dispatchStart(Api api) {
        if (hookListeners != null && hookListeners.size() > 0) {
            // The size is re-read on each pass, so a listener added during dispatch is called in
            // the same pass.
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onStart(api);
            }
        }
    }

    public static void dispatchSuccess(Api api, Object result) {
        // A null api is ignored here because its start time is needed below; dispatchStart passes
        // null on to listeners.
        if (null == api) {
            return;
        }
        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                // Elapsed time is System.currentTimeMillis() minus api.getStartTime(): a start of
                // 1000 read at 1250 gives 250.
                hookListeners.get(i).onSuccess(api, System.currentTimeMillis() - api.getStartTime(), result);
            }
        }
    }

    public static void dispatchFailed(Api api, Object result) {
        if (null == api) {
            return;
        }
        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onFailed(api, System.currentTimeMillis() - api.getStartTime(), result);
            }
        }
    }

}
