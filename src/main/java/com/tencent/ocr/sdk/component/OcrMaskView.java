/*
 * Draws everything in onDraw from the view's current size, so the frame follows layout changes
 * with no extra state. Each setter changes a paint or the tips and calls invalidate so the next
 * frame shows it; setMaskTips turns null into an empty string so drawText always gets text.
 */
package com.tencent.ocr.sdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims the preview outside a card-shaped frame and shows the detection tips above it.
 */
public class OcrMaskView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private String maskTips = "";

    public OcrMaskView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size scale with density, so they look the same on any screen.
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.WHITE);
        maskPaint.setColor(0x99000000);
        tipsPaint.setColor(Color.WHITE);
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        tipsPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getMaskTips() {
        return maskTips;
    }

    public void setMaskTips(String tips) {
        maskTips = tips == null ? "" : tips;
        invalidate();
    }

    public int getMaskTipsColor() {
        return tipsPaint.getColor();
    }

    public void setMaskTipsColor(int color) {
        tipsPaint.setColor(color);
        invalidate();
    }

    public int getLinePaintColor() {
        return linePaint.getColor();
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float frameW = w * 0.85f;
        // The frame is 85% of the width and centred; e.g. a 1000 x 1600 view gives an 850 x about
        // 538 frame from (75, 531) to (925, 1069).
        float frameH = frameW / 1.58f;
        RectF frame = new RectF((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        // Four rectangles cover the areas above, below, left and right of the frame, leaving its
        // inside undimmed.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, linePaint);
        // The text baseline sits one text size above the frame's top edge, centred on the view's
        // middle by the CENTER alignment.
        canvas.drawText(maskTips, w / 2, frame.top - tipsPaint.getTextSize(), tipsPaint);
    }
}
