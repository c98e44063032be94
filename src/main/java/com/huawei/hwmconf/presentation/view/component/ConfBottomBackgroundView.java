/*
 * Paints a rectangle the size of the default display with a diagonal linear gradient running from
 * the start color to the end color. The display size is read in the constructors and again in
 * setGradient. onDraw builds the gradient lazily from the default colors unless setGradient has
 * already replaced it and invalidated the view.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwmlogger.HCLog;

/**
 * description : conference bottom background view
 */

public class ConfBottomBackgroundView extends View {
    private static final String TAG = ConfBottomBackgroundView.class.getSimpleName();

    private Paint mPaint;

    private int mWidth;

    private int mHeight;

    private int start = 0xFFFF8080;

    private int end = 0xFF8080FF;

    private LinearGradient linearGradient;

    public ConfBottomBackgroundView(Context context) {
        super(context);
        getDisplay(context);
    }

    public ConfBottomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDisplay(context);
    }

    /**
     * Uses the whole display's size rather than this view's measured size, so the gradient spans
     * the screen.
     */
    private void getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mWidth = point.x;
        mHeight = point.y;
        HCLog.i(TAG, "mWidth: " + mWidth + " mHeight: " + mHeight);
    }

    public void setGradient(int start, int end, Context context) {
        getDisplay(context);
        this.start = start;
        this.end = end;
        // The gradient runs from the top-left (0, 0) to the bottom-right corner; CLAMP holds the
        // end colors beyond that line.
        linearGradient = new LinearGradient(0, 0, mWidth, mHeight, start, end, Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is created once and reused on later draws.
        if (mPaint == null) {
            mPaint = new Paint();
        }
        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, 0, mWidth, mHeight, start, end, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }
}
