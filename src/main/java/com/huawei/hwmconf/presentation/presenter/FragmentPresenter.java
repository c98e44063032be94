package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

/**
 * Presenter of a conference fragment: told of the fragment's lifecycle and of toolbar toggles.
 */
public interface FragmentPresenter {
    void onCreate(Bundle savedInstanceState);

    void onCreateView();

    void onDestroy();

    void showOrHideToolbar();
}
