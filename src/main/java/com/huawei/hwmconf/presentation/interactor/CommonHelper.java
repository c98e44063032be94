package com.huawei.hwmconf.presentation.interactor;

/**
 * In-meeting helper for what calls and conferences share.
 */
public interface CommonHelper {
    void addListener();

    void removeListener();

    void onPageScrollStateChanged(int state);

    void onPageSelected(int positon);

    void showQos();

    void closeQos();

    void destroy();
}
