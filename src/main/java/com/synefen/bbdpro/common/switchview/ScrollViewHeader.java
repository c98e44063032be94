/*
 * A centered text row used as the pull-down header, with hint text for each state and helpers to
 * read and set its top margin.
 */
package com.synefen.bbdpro.common.switchview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-down header: its top margin follows the pull; states 0 pull, 1 release, 2 refreshing.
 */
public class ScrollViewHeader extends LinearLayout {
    private final TextView hint;

    public ScrollViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setPadding(0, 30, 0, 30);
        addView(hint);
        setState(0);
    }

    public void setState(int state) {
        // Any value other than 1 or 2 shows the pull hint.
        hint.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新数据" : "下拉刷新");
    }

    public void updateMargin(int margin) {
        // Layout params are null before the view has a parent; then this does nothing and
        // getTopMargin returns 0.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp != null) {
            lp.topMargin = margin;
            setLayoutParams(lp);
        }
    }

    public int getTopMargin() {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        return lp == null ? 0 : lp.topMargin;
    }
}
