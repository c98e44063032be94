package com.huawei.hwmcommonui.ui.popup.loading;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the global loading dialogs that are showing, so that only one shows at a time and any
 * caller can close it.
 */
public class GlobalLoadingController {
    private static final List<Dialog> LOADINGS = new ArrayList<>();

    private GlobalLoadingController() {
    }

    public static synchronized int getLoadingSize() {
        return LOADINGS.size();
    }

    public static synchronized void addLoading(Dialog dialog) {
        if (dialog != null && !LOADINGS.contains(dialog)) {
            LOADINGS.add(dialog);
        }
    }

    public static synchronized void removeLoading(Dialog dialog) {
        LOADINGS.remove(dialog);
    }

    /**
     * Closes every loading that is showing; each one unregisters itself on dismiss.
     */
    public static void dismissLoading() {
        List<Dialog> showing;
        synchronized (GlobalLoadingController.class) {
            showing = new ArrayList<>(LOADINGS);
            LOADINGS.clear();
        }
        for (Dialog dialog : showing) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
