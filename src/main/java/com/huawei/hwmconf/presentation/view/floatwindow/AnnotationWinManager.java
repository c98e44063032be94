/*
 * Builds, at construction from the application context, a full-screen drawing view and an
 * annotation toolbar, and routes each tool switch of the toolbar to the drawing view.
 * showAnnotationToolbar adds both as windows, the drawing layer first and the toolbar after it.
 * destroy clears the drawing, removes whichever view is attached and drops both, after which the
 * other methods do nothing.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.component.AnnoToolBar;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

/**
 * The windows of annotating a shared screen: a transparent drawing layer over the whole screen and
 * the annotation toolbar above it, whose tools go to the drawing layer.
 */
public class AnnotationWinManager {
    private static final String TAG = "AnnotationWinManager";

    private final WindowManager mWindowManager;
    private AnnotationDrawingView mDrawingView;
    private AnnoToolBar mToolBar;

    public AnnotationWinManager() {
        mWindowManager = (WindowManager) Utils.getApp().getSystemService(android.content.Context.WINDOW_SERVICE);
        mDrawingView = new AnnotationDrawingView(Utils.getApp());
        mToolBar = new AnnoToolBar(Utils.getApp());
        // The null check keeps a switch arriving after destroy from reaching a dropped drawing
        // view.
        mToolBar.setAnnotSwitchListener(model -> {
            if (mDrawingView != null) {
                mDrawingView.handleAnnotSwitch(model);
            }
        });
    }

    public void showAnnotationToolbar() {
        // After destroy both views are null, so a manager cannot be shown again.
        if (mDrawingView == null || mToolBar == null) {
            return;
        }
        try {
            // The drawing layer fills the screen but never takes key focus.
            mWindowManager.addView(mDrawingView, params(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
            // The toolbar wraps its content; not being touch modal, it lets touches outside it go
            // on to the windows behind, such as the drawing layer.
            mWindowManager.addView(mToolBar, params(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL));
        } catch (RuntimeException e) {
            HCLog.e(TAG, "showAnnotationToolbar failed: " + e.toString());
        }
    }

    public void updateAnnotationDrawingView() {
        if (mDrawingView != null) {
            mDrawingView.updateAnnotationDrawingView();
        }
    }

    public void destroy() {
        if (mDrawingView != null) {
            mDrawingView.clearData();
            remove(mDrawingView);
            mDrawingView = null;
        }
        if (mToolBar != null) {
            remove(mToolBar);
            mToolBar = null;
        }
    }

    private void remove(android.view.View view) {
        // Only a view with a parent is attached as a window, so one never shown, or whose adding
        // failed, is skipped instead of making removeViewImmediate throw.
        if (view.getParent() != null) {
            mWindowManager.removeViewImmediate(view);
        }
    }

    /**
     * The same size goes to width and height, so MATCH_PARENT fills the screen and WRAP_CONTENT
     * fits the view; every window is anchored at the top-left corner.
     */
    private WindowManager.LayoutParams params(int size, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = Utils.getApp().getPackageName();
        params.type = LayoutUtil.getFloatWinLayoutParamsType();
        params.format = PixelFormat.RGBA_8888;
        params.flags = flags;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = size;
        params.height = size;
        return params;
    }
}
