/*
 * Detects the soft keyboard showing or hiding by watching the visible height of an activity's
 * window on each global layout pass, and reports the change in density-independent pixels. The
 * first pass records a baseline height. Later passes compare against it and move the baseline only
 * when the height changes by more than 200 pixels. setListener builds an instance and attaches the
 * listener, and the layout callback keeps that instance reachable through the view tree observer.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardListener {

    private View keyboardRootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public KeyboardListener(Activity activity) {
        // With a null activity or window, no layout listener is registered, so a listener set
        // afterwards is never called.
        if (activity == null) {
            return;
        }
        if (activity.getWindow() == null) {
            return;
        }
        // 获取屏幕的根视图
        keyboardRootView = activity.getWindow().getDecorView();

        // 获取根视图在屏幕上显示的大小
        keyboardRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            keyboardRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            //根视图显示高度变小一定超过200，可以看作软键盘显示了
            float density = activity.getResources().getDisplayMetrics().density;
            // The threshold is in raw pixels. Smaller changes leave the baseline untouched and are
            // measured against it again on the next pass.
            if (rootViewVisibleHeight - visibleHeight > 200) {

                if (onSoftKeyBoardChangeListener != null) {
                    // Converts the pixel drop to dp with rounding. A drop from 1920 to 1100 at
                    // density 2.75 gives 820 / 2.75 + 0.5 = 298.68, which truncates to 298.
                    int height = (int) ((rootViewVisibleHeight - visibleHeight) / density + 0.5f);
                    onSoftKeyBoardChangeListener.keyBoardShow(height);
                }
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            //根视图显示高度变大超过200，可以看作软键盘隐藏了
            if (visibleHeight - rootViewVisibleHeight > 200) {

                if (onSoftKeyBoardChangeListener != null) {
                    int height = (int) ((visibleHeight - rootViewVisibleHeight) / density + 0.5f);
                    onSoftKeyBoardChangeListener.keyBoardHide(height);
                }

                rootViewVisibleHeight = visibleHeight;
            }
        });

    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyboardListener softHelper = new KeyboardListener(activity);
        softHelper.setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

}
