/*
 * A centered text row used as the list's footer; its text shows whether tapping loads more or a
 * load is running.
 */
package com.synefen.bbdpro.common.switchview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synefen.bbdpro.R;

/**
 * The load-more footer: states 0 normal, 1 ready, 2 loading; hide shows a closing text or, with
 * none, hides the footer.
 */
public class ScrollViewFooter extends LinearLayout {
    private final TextView hint;

    public ScrollViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        // These are raw pixels, not dp.
        hint.setPadding(0, 30, 0, 30);
        addView(hint);
        normal();
    }

    public void setState(int state) {
        // Only state 2 changes the text; every other value shows the normal hint.
        if (state == 2) {
            hint.setText(R.string.xlistview_header_hint_loading);
        } else {
            hint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void normal() {
        setState(0);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Non-null text changes only the hint and leaves the visibility as it is; show() undoes GONE.
     */
    public void hide(String text) {
        if (text == null) {
            setVisibility(View.GONE);
        } else {
            hint.setText(text);
        }
    }
}
