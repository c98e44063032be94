/*
 * Draws an edit text whose platform background is removed and replaced by a one-density-pixel line
 * along its bottom edge, painted blue while focused and faint black otherwise.
 */
package com.huawei.hwmcommonui.ui.view.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text drawn with a thin line under it, darker while it has focus.
 */
public class SubLineEditText extends AppCompatEditText {
    private static final int LINE_COLOR = 0x33000000;
    private static final int LINE_COLOR_FOCUSED = 0xFF0D94FF;

    private final Paint linePaint = new Paint();

    public SubLineEditText(Context context) {
        super(context);
        init();
    }

    public SubLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The stroke is one dp wide, taken from the display density.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Removing the background drops the platform underline and padding drawable, so only the
        // line drawn in onDraw shows.
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(isFocused() ? LINE_COLOR_FOCUSED : LINE_COLOR);
        // The canvas is scrolled with the text, so adding the scroll keeps the line at the visible
        // bottom; subtracting the stroke width keeps it inside the view.
        float y = getHeight() - linePaint.getStrokeWidth() + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
