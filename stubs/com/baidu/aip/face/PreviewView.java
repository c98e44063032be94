// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public enum ScaleType {
        FIT_WIDTH, FIT_HEIGHT, CROP_INSIDE
    }

    private ScaleType scaleType = ScaleType.CROP_INSIDE;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }
}
