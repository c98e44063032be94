/*
 * Draws a vertical wheel of strings and lets a drag move through it. mSelected and mMoveOffset are
 * the shared state: touch events add finger movement to the offset and turn each half item crossed
 * into a one-step change of selection, and onDraw paints up to two rows on each side of the
 * selection, shifted by the offset. Releasing the finger drops the leftover offset and reports the
 * selected string to the listener.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: the selected one is drawn large in the middle, its neighbours above and
 * below it. Dragging moves the selection one item per item height; the selection stays within
 * the list.
 */
public class PickerView extends View {
    /**
     * The view height is split into 2 * 2 + 1 = 5 rows, the middle one being the selected item.
     */
    private static final int VISIBLE_NEIGHBOURS = 2;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFAAAAAA;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList, kept by clamp within 0 to size - 1, and 0 for an empty list.
     */
    private int mSelected;
    private boolean mCanScroll = true;
    private float mLastY;
    /**
     * Drag distance in pixels not yet turned into selection steps; it stays within half an item
     * except when pulled past either end, and is reset on release.
     */
    private float mMoveOffset;
    private OnSelectListener mSelectListener;

    /**
     * Hears the item that a drag stops on.
     */
    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    public void setDataList(List<String> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        // The new list may be shorter, so the old index is clamped again: a selection of 10 with a
        // new list of 4 items becomes 3.
        mSelected = clamp(mSelected);
        invalidate();
    }

    /**
     * Selects the item at the index, kept within the list. The dialog that shows the wheel, if
     * any, is not needed to select.
     */
    public void setSelected(int index, Dialog dialog) {
        mSelected = clamp(index);
        mMoveOffset = 0;
        invalidate();
    }

    /**
     * @return the selected item, "" for an empty list
     */
    public String getDataContext() {
        if (mDataList.isEmpty()) {
            return "";
        }
        return mDataList.get(mSelected);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void onDestroy() {
        mSelectListener = null;
    }

    private int clamp(int index) {
        if (mDataList.isEmpty() || index < 0) {
            return 0;
        }
        // With 5 items, clamp(7) gives 4 and clamp(-2) gives 0.
        return Math.min(index, mDataList.size() - 1);
    }

    private float itemHeight() {
        // A 250 px view gives 50 px rows; before layout the height is 0, and the 40 dp fallback
        // keeps the drag steps above zero.
        float height = getHeight() / (2f * VISIBLE_NEIGHBOURS + 1);
        return height > 0 ? height : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        // The offset moves every row together, so the wheel follows the finger between steps.
        float centerY = getHeight() / 2f + mMoveOffset;
        for (int i = -VISIBLE_NEIGHBOURS; i <= VISIBLE_NEIGHBOURS; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            boolean selected = i == 0;
            mPaint.setTextSize(itemHeight * (selected ? 0.55f : 0.4f));
            mPaint.setColor(selected ? SELECTED_COLOR : OTHER_COLOR);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // the row's middle instead of resting them on it.
            float baseline = centerY + i * itemHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        // The two divider lines do not include the offset, so they stay fixed around the selection
        // slot while the text moves.
        canvas.drawLine(0, getHeight() / 2f - itemHeight / 2, getWidth(), getHeight() / 2f - itemHeight / 2, mPaint);
        canvas.drawLine(0, getHeight() / 2f + itemHeight / 2, getWidth(), getHeight() / 2f + itemHeight / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling turned off or nothing to show, the default handling is used and no drag
        // starts.
        if (!mCanScroll || mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // dragging down shows the earlier items
                while (mMoveOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= itemHeight;
                }
                // Same stepping the other way for an upward drag, stopping at the last item.
                while (mMoveOffset < -itemHeight / 2 && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mMoveOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped so the selected row snaps to the middle; the
                // listener is called even when the selection did not change.
                mMoveOffset = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(this, getDataContext());
                }
                return true;
            default:
                return true;
        }
    }
}
