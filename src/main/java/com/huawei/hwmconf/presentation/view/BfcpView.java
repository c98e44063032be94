package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * View of the BFCP (auxiliary stream) page.
 */
public interface BfcpView {
    void bfcpLayoutRemoveView();

    FrameLayout getBfcpLayout();

    Fragment getCurrentFragment();
}
