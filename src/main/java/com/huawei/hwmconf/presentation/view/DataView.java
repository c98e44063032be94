/*
 * Declares what a data conference presenter may ask of its page: show the sharer's name, show,
 * hide or place the annotation toolbar and button, read or replace the data layout's params, get
 * the current fragment and the page's gesture detector.
 */
package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * View of the data conference page.
 */
public interface DataView {
    void setShareNameVisibility(int visibility);

    void dataLayoutRemoveView();

    FrameLayout getDataLayout();

    void resetAnnoToolBar(boolean autoPlaceToolBar);

    void resetToolbarPosition();

    void setAnnoToolBarVisibility(int visibility);

    void setAnnotbtnVisibility(int visibility);

    void resetAnnotBtnPosition();

    ViewGroup.LayoutParams getDataLayoutParams();

    void setDataLayoutParams(ViewGroup.LayoutParams layoutParams);

    Fragment getCurrentFragment();

    void setShareName(String shareName);

    void hideToolBar();

    GestureDetector initGestureDetector();
}
