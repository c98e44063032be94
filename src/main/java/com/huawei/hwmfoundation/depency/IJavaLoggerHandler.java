package com.huawei.hwmfoundation.depency;

/**
 * Java side log writer used by HCLog.
 */
public interface IJavaLoggerHandler {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void c(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void j(String tag, String msg);
}
