package com.huawei.hwmfoundation.hook.uiHook;

/**
 * Hears page opens, closes and clicks reported by UiHook.
 */
public interface UiHookListener {
    void onPageStart(String page);

    void onPageClose(String page);

    void onViewClick(String page, String view);
}
