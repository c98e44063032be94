/*
 * Builds in code a vertical window content of two texts: one begins annotating the shared screen,
 * the other stops screen sharing, and each then closes this window through FloatWindowsManager.
 * The owner adds the view as a window and hands it the window's layout params through setParams;
 * dragging then moves the window by rewriting those params. onInterceptTouchEvent takes the
 * gesture from the texts only once the finger passes the touch slop, so taps still reach them.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * The draggable window shown while this side shares its screen: one button starts annotating the
 * shared screen, the other stops sharing.
 */
public class ScreenShareFloatWindowView extends LinearLayout implements FloatWindowInterface {
    private static final String TAG = "ScreenShareFloatWindowView";

    private final WindowManager mWindowManager;
    /**
     * The window's params, shared with the window manager; without them drags are ignored, and
     * clearData drops them.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Subtracted from the finger's raw y when moving, so the window's y is reckoned from below the
     * status bar.
     */
    private final int mStatusBarHeight;
    private final int mViewWidth;
    private final int mViewHeight;
    /**
     * Finger position inside the view at the down; keeping it fixed keeps the same point of the
     * view under the finger while the window moves.
     */
    private float xInView;
    private float yInView;

    public ScreenShareFloatWindowView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setOrientation(VERTICAL);
        mViewWidth = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_120);
        mViewHeight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_84);
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        TextView annotate = new TextView(context);
        annotate.setText(R.string.conf_anno_pen);
        annotate.setOnClickListener(v -> startAnnotation());
        TextView stop = new TextView(context);
        stop.setText(R.string.conf_toolbar_btn_stop_share_str);
        stop.setOnClickListener(v -> stopShare());
        addView(annotate);
        addView(stop);
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getmViewHeight() {
        return mViewHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void startAnnotation() {
        HCLog.i(TAG, "userClick start annotation ");
        HWMConf.getInstance().getConfSdkApi().getScreenShareApi().asBeginAnnotation();
        // This window is removed before the annotation toolbar is created and shown, so the two
        // are not on screen together.
        FloatWindowsManager.getInstance().removeScreenShareFloatWindow(Utils.getApp());
        FloatWindowsManager.getInstance().createAnnotToolbarManager();
        FloatWindowsManager.getInstance().showAnnotationToolbar();
    }

    private void stopShare() {
        HCLog.i(TAG, "userClick stop share ");
        HWMConf.getInstance().getConfSdkApi().getScreenShareApi().stopShareScreen();
        FloatWindowsManager.getInstance().removeScreenShareFloatWindow(Utils.getApp());
    }

    /**
     * Dragging moves the window; the buttons still get their taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down point is recorded here too, since onTouchEvent does not see the down when a
        // text takes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xInView = event.getX();
            yInView = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // With a slop of 16 pixels a 5-pixel wobble stays with the text as a tap, while 20
            // pixels makes this layout take over: the text gets a cancel and later moves go to
            // onTouchEvent.
            return Math.abs(event.getX() - xInView) > slop || Math.abs(event.getY() - yInView) > slop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xInView = event.getX();
            yInView = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mParams != null) {
            // Keeps the down point under the finger: with the finger at raw (500, 900), a down at
            // (40, 20) inside the view and a status bar of 60, the window goes to (460, 820).
            mParams.x = (int) (event.getRawX() - xInView);
            mParams.y = (int) (event.getRawY() - mStatusBarHeight - yInView);
            mWindowManager.updateViewLayout(this, mParams);
        }
        // Claims every event so the layout keeps the whole drag.
        return true;
    }

    @Override
    public void clearData() {
        mParams = null;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }
}
