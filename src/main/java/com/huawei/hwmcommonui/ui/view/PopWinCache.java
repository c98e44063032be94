package com.huawei.hwmcommonui.ui.view;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the picture popup windows that were made, without keeping them alive.
 */
public class PopWinCache {
    private static final PopWinCache INS = new PopWinCache();

    private final List<WeakReference<PopupWindow>> windows = new ArrayList<>();

    private PopWinCache() {
    }

    public static PopWinCache getIns() {
        return INS;
    }

    public synchronized void add(PopupWindow window) {
        windows.add(new WeakReference<>(window));
    }
}
