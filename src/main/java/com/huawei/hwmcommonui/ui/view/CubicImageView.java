/*
 * Image view that makes itself square by copying its measured width into its height, unless the
 * parent fixes the height exactly.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CubicImageView extends ImageView {

    public CubicImageView(Context context) {
        super(context);
    }

    public CubicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CubicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height keeps the normal result: width 120 with exact height 80 stays 120x80,
        // while an at-most height of 500 gives 120x120.
        if (heightMode == MeasureSpec.EXACTLY) {
            return;
        }

        int size = getMeasuredWidth();

        setMeasuredDimension(size, size);

    }
}
