package com.huawei.hwmconf.presentation.presenter;

/**
 * Presenter of a conference activity: told of the activity's lifecycle.
 */
public interface Presenter {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
