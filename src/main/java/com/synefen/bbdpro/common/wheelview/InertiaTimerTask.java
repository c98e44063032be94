/*
 * Each timer run advances a fling's coasting scroll on a WheelView by one step. It shifts
 * totalScrollY by the current speed and slows the speed by 20. When the wheel is not looping, it
 * clamps the scroll to the list ends. It then posts message 1000 to the wheel's handler, or once
 * slow enough cancels the wheel's future and posts 2000.
 */
package com.synefen.bbdpro.common.wheelview;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    float currentSpeed;

    final float velocityY;
    final WheelView wheelView;

    InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
        // sentinel: speed not yet taken from velocityY
        currentSpeed = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentSpeed == Integer.MAX_VALUE) {
            // The first run takes its speed from velocityY, capped to ±2000, so 3000 becomes 2000.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentSpeed = 2000;

                } else {
                    currentSpeed = -2000;
                }
            } else {
                currentSpeed = velocityY;
            }
        }

        if (Math.abs(currentSpeed) >= 0.0F && Math.abs(currentSpeed) <= 20) {

            wheelView.cancelFuture();

            wheelView.handler.sendEmptyMessage(2000);

            return;
        }
        // Speed 2000 gives dy = 2000*10/1000 = 20; subtracting it means positive speed lowers
        // totalScrollY.
        int dy = (int) ((currentSpeed * 10 / 1000));

        wheelView.totalScrollY = wheelView.totalScrollY - dy;

        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeightOuter;
            if (wheelView.totalScrollY <= (int) (-wheelView.initPosition * itemHeight)) {
                // Hitting an end pins totalScrollY there and sets speed to ±40, which the step
                // below cuts to ±20, so the next run stops.
                currentSpeed = 40;
                wheelView.totalScrollY = (int) (-wheelView.initPosition * itemHeight);
            } else if (wheelView.totalScrollY >= (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight)) {
                wheelView.totalScrollY = (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight);
                currentSpeed = -40;
            }
        }

        if (currentSpeed < 0.0F) {
            currentSpeed = currentSpeed + 20;
        } else {
            currentSpeed = currentSpeed - 20;
        }
        wheelView.handler.sendEmptyMessage(1000);
    }
}
