package com.huawei.hwmcommonui.ui.view.activity;

/**
 * Status bar control of an immersive screen.
 */
public interface ImmersionBarAction {
    /**
     * @param fontDark true for dark status bar text, false for light
     */
    void setFontDark(boolean fontDark);

    void setStatusBarVisible(boolean visible);
}
