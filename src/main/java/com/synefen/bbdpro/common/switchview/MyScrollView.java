/*
 * A ScrollView subclass with the three standard constructors, which adds no behavior of its own.
 */
package com.synefen.bbdpro.common.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The base of the refresh and load-more scroll views.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
