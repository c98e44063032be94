/*
 * Resizes an Activity's content view when the soft keyboard opens or closes, in windows that do
 * not shrink by themselves. assistActivity builds an instance that puts a global layout listener
 * on the first child of the android.R.id.content frame. On each layout pass the visible frame's
 * bottom is compared with the last one seen, and only a change sets a new height and requests
 * layout.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android Bug 5497Workaround
 * <p>
 * 软键盘弹出时调整内容视图的高度，避免输入框被遮挡
 */
public class AndroidBug5497Workaround {

    private View mContextChildView;
    private int previousUseAbleHeight;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        // The instance is not returned; the listener registered on the view tree holds the only
        // reference to it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // If this is called before setContentView, the frame has no child, and no listener is
        // attached.
        mContextChildView = content.getChildAt(0);
        if (mContextChildView != null) {
            mContextChildView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                possiblyResizeChildOfContent();
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mContextChildView.getLayoutParams();
        }
    }


    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        // The stored height starts at 0, so the first layout pass always sets a height.
        if (usableHeight != previousUseAbleHeight) {
            int usableHeightSansKeyboard = mContextChildView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeight;
            // Root 2000 and visible bottom 1200 gives a difference of 800, over 500, so the height
            // becomes 1200. Bottom 1900 gives 100, so it resets to MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mContextChildView.requestLayout();
            // Stored after requestLayout so that the layout pass it triggers sees the same bottom
            // and changes nothing.
            previousUseAbleHeight = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mContextChildView.getWindowVisibleDisplayFrame(r);
        // The bottom edge in window coordinates is used instead of the frame height, so it can be
        // compared with the root view height.
        return (r.bottom);
    }

}
