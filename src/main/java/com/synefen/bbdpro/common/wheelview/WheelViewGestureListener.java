/*
 * Turns a fling gesture into a WheelView scroll by handing the wheel the fling's vertical
 * velocity.
 */
package com.synefen.bbdpro.common.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*****************************************************************
 * 描　　述：手势 监听
 *********************************************************************/

final class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    WheelViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // velocityX is dropped; returning true marks the fling as consumed.
        wheelView.scrollBy(velocityY);

        return true;
    }
}
