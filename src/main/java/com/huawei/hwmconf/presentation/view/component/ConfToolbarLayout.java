/*
 * A horizontal toolbar container that splits its width evenly among its visible children and gives
 * them all one height. onMeasure counts the children that are not GONE, measures each at the equal
 * share, then remeasures every one EXACTLY at the largest width and height found, or at the share
 * and full height when the parent fixes them. onLayout places the children left to right from
 * those measured widths and stretches the last visible child to the right padding edge, which
 * takes up the remainder of the integer division.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmlogger.HCLog;

public class ConfToolbarLayout extends ViewGroup {
    private static final String TAG = ConfToolbarLayout.class.getSimpleName();

    public ConfToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConfToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfToolbarLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Sizes are taken net of padding; padding is added back in setMeasuredDimension.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom;

        int childCount = getChildCount();

        int visibleCount = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ++visibleCount;
        }

        // Integer share: 1000px over 3 visible children gives 333 each with 1px left over; with no
        // visible children the whole width is used.
        int childWidth = visibleCount != 0 ? (widthSize / visibleCount) : widthSize;
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child that throws while measuring is logged, and its previous measured size is
            // still read below.
            try {
                measureChild(child, MeasureSpec.makeMeasureSpec(childWidth, widthMode), MeasureSpec
                        .makeMeasureSpec(heightSize, heightMode));
            } catch (Exception e) {
                HCLog.e(TAG, "[onMeasureChild]: " + e.toString());
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (maxChildWidth <= width) {
                maxChildWidth = width;
            }
            if (maxChildHeight <= height) {
                maxChildHeight = height;
            }
        }
        // With an exact width, every child gets the equal share even if one measured wider, so the
        // buttons line up evenly.
        if (widthMode == MeasureSpec.EXACTLY) {
            maxChildWidth = childWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            maxChildHeight = heightSize;
        }
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            try {
                // Second pass: each visible child is forced to the same width and height.
                child.measure(MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
            } catch (Exception e) {
                HCLog.e(TAG, "[onMeasure]: " + e.toString());
            }
        }

        // With a width that is not exact, such as AT_MOST, the toolbar wraps to maxChildWidth
        // times the number of visible children.
        int widthTotal = widthMode == MeasureSpec.EXACTLY ? widthSize : maxChildWidth * visibleCount;
        int heightTotal = heightMode == MeasureSpec.EXACTLY ? heightSize : maxChildHeight;
        setMeasuredDimension(widthTotal + paddingLeft + paddingRight, heightTotal + paddingTop + paddingBottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();

        // Finds the index of the last visible child; it stays -1 when all are GONE, and then the
        // loop below lays nothing out.
        int lastChild;
        for (lastChild = childCount - 1; lastChild >= 0; --lastChild) {
            View child = getChildAt(lastChild);
            if (child.getVisibility() != GONE) {
                break;
            }
        }

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childRight = left + child.getMeasuredWidth();
            // The last visible child ends at the right padding edge: with no padding, a 1000px
            // width and three 333px children, it spans 666 to 1000.
            child.layout(left, top, lastChild == i ? right : childRight, top + child.getMeasuredHeight());

            left = childRight;
        }
    }
}
