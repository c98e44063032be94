/*
 * A compound toolbar button that inflates conf_toolbar_button, holding an icon and a title, then
 * reads the ConfToolbarButton styleable attributes to set the icon, text, text size, text colour
 * and the gap under the icon. The public setters forward to those two inner views and do nothing
 * if a view was not found in the inflated layout. Empty text, or a text id of zero or less, hides
 * the title instead of clearing it, and no method here makes the title visible again.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmmobileconfui.R;

public class ConfToolbarButton extends LinearLayout {
    private TextView mTxtTitle;
    private ImageView mImgIcon;

    private View.OnClickListener mOnClickListener;

    public ConfToolbarButton(Context context) {
        this(context, null);
    }

    public ConfToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    public ConfToolbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflation comes before the attrs check, so the icon and title fields are set even for an
     * instance built from code, and every setter relies on them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(getContext(), R.layout.conf_toolbar_button, this);

        mImgIcon = (ImageView) findViewById(R.id.icon);
        mTxtTitle = (TextView)findViewById(R.id.title);

        // Without attributes only inflation is done, so the icon and title keep whatever the
        // layout defines.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfToolbarButton);
        int imageId= a.getResourceId(R.styleable.ConfToolbarButton_conf_icon, 0);

        //转换为px
        float textSize = a.getDimension(R.styleable.ConfToolbarButton_conf_textSize,0.0f);
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX; a value
        // within 1e-6 of zero counts as unset and the layout's size is kept.
        if (Math.abs(textSize - 0.0f) > 1e-6) {
            mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        float divideMargin = a.getDimension(R.styleable.ConfToolbarButton_conf_vertical_divide_icon_text,0.0f);
        if (Math.abs(divideMargin - 0.0f) > 1e-6) {
            // The cast requires the icon's parent in conf_toolbar_button to be a RelativeLayout;
            // the margin is truncated to whole pixels, e.g. 7.8px becomes 7.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImgIcon.getLayoutParams();
            layoutParams.bottomMargin = (int)divideMargin;
            mImgIcon.setLayoutParams(layoutParams);
        }
        // imageId falls back to 0 when conf_icon is absent, and that 0 is still passed on.
        setImageResource(imageId);
        String text = a.getString(R.styleable.ConfToolbarButton_conf_text);
        // A missing conf_text gives null, which hides the title through setText.
        setText(text);

        if (a.hasValue(R.styleable.ConfToolbarButton_conf_textColor)) {
            // A plain colour or a selector both come back as a ColorStateList; the getColor branch
            // covers the case where none is returned.
            ColorStateList textColor = a.getColorStateList(R.styleable.ConfToolbarButton_conf_textColor);
            if (textColor != null) {
                mTxtTitle.setTextColor(textColor);
            } else {
                int color = a.getColor(R.styleable.ConfToolbarButton_conf_textColor, 0);
                mTxtTitle.setTextColor(color);
            }
        }

        // Recycled only after the last attribute read; any read added below this line would fail.
        a.recycle();
    }

    public void setText(CharSequence text) {
        if (mTxtTitle != null) {
            // Empty or null text hides the title and leaves its previous text in place.
            if (text == null || text.length() == 0) {
                mTxtTitle.setVisibility(GONE);
            } else {
                mTxtTitle.setText(text);
            }
        }
    }

    public void setText(int textId) {
        if (mTxtTitle != null) {
            // Ids of zero or less are treated as no text.
            if (textId <= 0) {
                mTxtTitle.setVisibility(GONE);
            } else {
                mTxtTitle.setText(textId);
            }
        }
    }

    public void setTextColor(ColorStateList textColor) {
        if (mTxtTitle != null) {
            mTxtTitle.setTextColor(textColor);
        }
    }

    public void setTextStyle(int style) {
        if (mTxtTitle != null) {
            // A null typeface keeps the default family and applies only the style flags, such as
            // Typeface.BOLD.
            mTxtTitle.setTypeface(null, style);
        }
    }

    public void setImageResource(int resId) {
        if (mImgIcon != null) {
            mImgIcon.setImageResource(resId);
        }
    }

    public void setImageContentDescription(String text) {
        if(mImgIcon != null) {
            mImgIcon.setContentDescription(text);
        }
    }

    public void setIconBackgroundResource(int iconBackgroundResource){
        if (mImgIcon != null){
            mImgIcon.setBackgroundResource(iconBackgroundResource);
        }
    }

    /**
     * Overridden to pad the icon, so calls to setPadding move the image inside the icon view
     * rather than padding the button's own bounds.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mImgIcon != null) {
            mImgIcon.setPadding(left, top, right, bottom);
        }
    }

    public void setIconSize(int width, int height) {
        if (mImgIcon != null) {
            // If the icon has no layout params yet, the size request is dropped.
            ViewGroup.LayoutParams lp = mImgIcon.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                mImgIcon.setLayoutParams(lp);
            }
        }
    }

    public void setIconScaleType(ImageView.ScaleType scaleType) {
        if (mImgIcon != null) {
            mImgIcon.setScaleType(scaleType);
        }
    }
}
