/*
 * Returns the two ends of a diameter of the given circle, lying on the line through the centre at
 * right angles to the line of slope mKpSmallCircle.
 */
package com.synefen.bbdpro.common.circleprogress;

import android.graphics.PointF;

public class GeometryUtil {
    public static PointF[] getIntersectionPoints(PointF mCircleCenter, float radius, Double mKpSmallCircle) {
        // without a slope the points lie horizontally at the radius
        float mAX = radius;
        float mAY = 0;
        if (mKpSmallCircle != null) {
            double angle = (float) Math.atan(mKpSmallCircle);
            // Example: slope 1 gives an angle of π/4, so both offsets are about 0.707 × radius,
            // giving A up-right and B down-left of the centre.
            mAX = (float) (radius * Math.sin(angle));
            mAY = (float) (radius * Math.cos(angle));
        }
        PointF mPointA = new PointF(mCircleCenter.x + mAX, mCircleCenter.y - mAY);
        PointF mPointB = new PointF(mCircleCenter.x - mAX, mCircleCenter.y + mAY);
        return new PointF[]{mPointA, mPointB};
    }
}
