package com.huawei.hwmconf.presentation.view.floatwindow;

/**
 * A floating window view: it registers for the events it shows and frees its data when removed.
 */
public interface FloatWindowInterface {
    void clearData();

    void addListener();

    void removeListener();
}
