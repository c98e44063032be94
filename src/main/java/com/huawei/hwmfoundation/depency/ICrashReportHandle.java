package com.huawei.hwmfoundation.depency;

import android.content.Context;

/**
 * Crash reporter handed in by the app; optional, Foundation returns null without one.
 */
public interface ICrashReportHandle {
    void initCrashReport();

    void putHeaderData(Context context, String key, String value);

    void setUserId(String userId);
}
