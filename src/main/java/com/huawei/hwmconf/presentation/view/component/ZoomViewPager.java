/*
 * Decides, per touch event, whether ViewPager's own paging may run. Both touch overrides first
 * call interceptTouchEvent. It asks the ZoomAdapter for the SwitchPager at the current item and
 * copies that page's zoom and edge flags into fields. It also reads the global annotation flag,
 * then returns the paging decision. Measurement makes the view square when its height is not
 * fixed.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.ZoomAdapter;
import com.huawei.hwmlogger.HCLog;

public class ZoomViewPager extends ViewPager {
    private static final String TAG = "ZoomViewPager";

    private SwitchPager pager = null;

    private boolean dragAction = false;

    private boolean notZoom = false;

    private boolean leftEdge = false;

    private boolean rightEdge = false;

    private boolean isAnnotStart = false;

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true without checking any flags when the adapter is not a ZoomAdapter or has no
     * pager for the current item, so plain ViewPager behaviour applies.
     */
    private boolean interceptTouchEvent(MotionEvent ev) {
        if (getAdapter() instanceof ZoomAdapter) {
            SwitchPager currentPager = ((ZoomAdapter) getAdapter()).currentPager(getCurrentItem());
            if (currentPager == null) {
                return true;
            }
            pager = currentPager;
        } else {
            return true;
        }

        notZoom = pager.notZoom();
        leftEdge = pager.leftEdge();
        rightEdge = pager.rightEdge();
        isAnnotStart = ConfUIConfig.getInstance().isAnnotationStart();
        // DOWN and MOVE mark a drag, and a second finger (POINTER_DOWN) clears it. UP, CANCEL and
        // other actions keep the previous value.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragAction = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragAction = false;
            default:
                break;
        }
        // Paging is allowed only while dragging outside annotation mode, when the page is unzoomed or at an edge
        return (!isAnnotStart && (notZoom || leftEdge || rightEdge) && dragAction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With AT_MOST or UNSPECIFIED height and a measured width of 1080, the final size becomes
        // 1080 by 1080.
        if (heightMode != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits, so super is consulted only when the gate passes. An
            // IllegalArgumentException from ViewPager is logged and the event is declined.
            return interceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Applies the same gate to the touch itself, leaving the event unconsumed here when
            // paging is not allowed.
            return interceptTouchEvent(ev) && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }
}
