/*
 * Builds the dialog body in code rather than from a layout: the constructor stacks five text
 * views, hides the remind text, and adds an end-aligned cancel/retry button row. Callers fill the
 * public text views directly and wire the buttons with setCancelButton and setButton.
 * setContextText shows the remind text only for non-empty input, and onMeasure can cap the height.
 */
package com.tencent.ocr.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ocr.sdk.R;

/**
 * Body of the SDK's remind dialog: title, sub-title, message, date, a remind text and two buttons.
 */
public class OcrDialogView extends LinearLayout {
    public TextView titleView;
    public TextView titleTextView;
    public TextView messageView;
    public TextView dateView;
    private final TextView contextTextView;
    private final TextView cancelButton;
    private final TextView positiveButton;
    private int maxHeight;

    public OcrDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.txy_white));
        // 16 dp in pixels, e.g. density 2.0 gives 32 px; the buttons use half of it top and
        // bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = addText(18);
        titleTextView = addText(14);
        messageView = addText(14);
        dateView = addText(12);
        contextTextView = addText(12);
        // Hidden until setContextText gets non-empty text, so an unused remind takes no space.
        contextTextView.setVisibility(GONE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new TextView(context);
        cancelButton.setText(R.string.ocr_dialog_cancel);
        cancelButton.setPadding(pad, pad / 2, pad, pad / 2);
        positiveButton = new TextView(context);
        positiveButton.setText(R.string.ocr_dialog_retry);
        positiveButton.setTextColor(Color.parseColor("#2a64f4"));
        positiveButton.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(cancelButton);
        buttons.addView(positiveButton);
        addView(buttons);
    }

    /**
     * Adds each view in call order, so the constructor's order is the top-to-bottom order on
     * screen; the size is in sp, TextView's default unit.
     */
    private TextView addText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        addView(tv);
        return tv;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Null or empty text changes nothing, leaving any text and visibility from an earlier call.
     */
    public void setContextText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contextTextView.setText(text);
            contextTextView.setVisibility(VISIBLE);
        }
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero, the default, means no cap. E.g. a parent offering 1200 px with maxHeight 800 gives
        // AT_MOST 800, so the dialog may be shorter but never taller.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
