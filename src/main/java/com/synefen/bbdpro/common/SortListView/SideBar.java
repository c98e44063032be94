/*
 * Draws the index strings in equal rows from top to bottom and highlights the row under the
 * finger. Touches map their y position to a row, and each change of row calls the listener and
 * shows the string in the optional text view. A release clears the highlight and hides that view.
 * The choose field holds the highlighted row, and every touch ends in a redraw.
 */
package com.synefen.bbdpro.common.SortListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index at the side of a sorted list: touching a letter tells the listener and shows the
 * letter in the given text view.
 */
public class SideBar extends View {
    /**
     * The caller's list is kept as given; when it is empty, nothing is drawn and touches are still
     * consumed.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    /**
     * The highlighted row index, or -1 when none.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexText(List<String> indexText) {
        letters = indexText;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        // Integer division: a height of 520 with 26 strings gives 20 px rows, and any leftover
        // pixels stay blank at the bottom.
        int singleHeight = getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setAntiAlias(true);
            // 80% of the row, capped at 36: a 20 px row gives 16, and a 60 px row gives 36.
            paint.setTextSize(Math.min(singleHeight * 0.8f, 36f));
            float x = width / 2f - paint.measureText(letters.get(i)) / 2f;
            // The baseline sits at the bottom of row i.
            canvas.drawText(letters.get(i), x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return true;
        }
        // Example: y 250 of height 520 with 26 strings gives 12.5, which becomes row 12; the cast
        // truncates toward zero, so a slight drag above the top also gives row 0.
        int c = (int) (event.getY() / getHeight() * letters.size());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < letters.size()) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(c));
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters.get(c));
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
        }
        invalidate();
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
