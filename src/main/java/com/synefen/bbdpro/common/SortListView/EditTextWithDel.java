/*
 * Shows a close icon as the field's right compound drawable whenever it holds at least one
 * character, and a release on that icon empties the field. A text watcher refreshes the icon after
 * every change, and the touch handler hit-tests the strip at the right edge, so the two stay in
 * step through the length check.
 */
package com.synefen.bbdpro.common.SortListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear mark at its right end while it holds text.
 */
public class EditTextWithDel extends EditText {
    /**
     * Null when the platform icon can't be loaded; the touch handler then never clears the text.
     */
    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        delDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (delDrawable != null) {
            // A square of 1.2 times the text size, e.g. 40 px text gives 48 x 48 bounds;
            // setCompoundDrawables draws with these bounds, so they must be set first.
            int size = (int) (getTextSize() * 1.2f);
            delDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // The watcher is added after the super constructor has set any initial text, so this call
        // shows the icon for that text.
        setDrawable();
    }

    private void setDrawable() {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right one switches.
        setCompoundDrawables(d[0], d[1], length() < 1 ? null : delDrawable, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, width 500, right padding 20 and a 48 px icon clear on a release at any x
        // above 432; the event still goes to super afterwards.
        if (delDrawable != null && event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - delDrawable.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
