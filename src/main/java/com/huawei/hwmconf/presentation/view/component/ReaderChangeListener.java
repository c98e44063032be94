package com.huawei.hwmconf.presentation.view.component;

import android.view.MotionEvent;

/**
 * Listener of a VariationView: told when the reader drags or taps the shown content.
 */
public interface ReaderChangeListener {
    void onReaderMove(MotionEvent firstMoveEvent, MotionEvent moveEvent, float scale);

    void onReaderClick();
}
