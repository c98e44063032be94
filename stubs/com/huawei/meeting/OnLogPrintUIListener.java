// Stand-in for the native data-conference engine (com.huawei.meeting).
package com.huawei.meeting;

public interface OnLogPrintUIListener {
    void i(String logTag, String log);

    void d(String logTag, String log);

    void w(String logTag, String log);

    void e(String logTag, String log);
}
