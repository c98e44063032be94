/*
 * Draws a translucent dark layer over the whole view except for a centred square, and outlines
 * that square with a thin white line. getClipRect works out the square from the current view size,
 * so callers can use it to find which part of the picture beneath lies inside the square.
 */
package com.huawei.hwmcommonui.media.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the view outside a centred square, the part of the picture that is kept.
 */
public class ImageClipView extends View {
    /**
     * ARGB colour: black at alpha 0x99, 153 of 255, so about 60% opaque.
     */
    private static final int SHADE = 0x99000000;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect clipRect = new Rect();

    public ImageClipView(Context context) {
        super(context);
        init();
    }

    public ImageClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // One display-density unit wide, i.e. one dp; on a density-3 screen that is 3 px.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * The square in the middle of the view, as wide as the view's shorter side.
     */
    public Rect getClipRect() {
        // Example: a 1080x1920 view gives side 1080, left 0 and top 420, so the square is (0, 420,
        // 1080, 1500). It is recomputed on every call and reuses one Rect, so a returned Rect
        // changes on the next call.
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        clipRect.set(left, top, left + side, top + side);
        return clipRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getClipRect();
        Path shade = new Path();
        // With even-odd filling the square lies inside both rectangles and stays unfilled, which
        // cuts the hole in the shade.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
        Paint paint = new Paint();
        paint.setColor(SHADE);
        canvas.drawPath(shade, paint);
        canvas.drawRect(rect, borderPaint);
    }
}
