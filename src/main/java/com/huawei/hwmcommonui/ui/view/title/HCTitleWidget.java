/*
 * Builds a title bar and keeps references to its parts so later calls can change them. createView
 * must run first: it inflates the layout, stores the child views in fields and sends clicks to the
 * given listener; every other method reads those fields. The left area calls onLeftBtnClick, both
 * right areas call onRightBtnClick, and the smart program's left area calls onMenuBtnClick. The
 * other methods set colors and text, and show or hide parts based on a resource id, an empty
 * string or a flag.
 */
package com.huawei.hwmcommonui.ui.view.title;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.mapp.hccommonui.R;

public class HCTitleWidget {
    private static final String TAG = "HCTitleWidget";
    private Context mContext;
    private LinearLayout titleLayout;
    private TextView titleText;
    private RelativeLayout leftBtnLayout;
    private RelativeLayout rightImgLayout;
    private ImageView leftImage;
    private TextView rightText;
    private ImageView rightImg;
    private RelativeLayout searchLayout;
    private LinearLayout smartProgramLayout;

    /**
     * 创建View
     *
     * @param context
     * @param titleWidgetClickListener
     * @return 标题栏View，context为空时返回null
     */
    public View createView(Context context, TitleWidgetClickListener titleWidgetClickListener) {
        // With no context, nothing is inflated and the fields keep their previous values, so later
        // setters act on the last bar built, or on no bar at all.
        if (context == null) {
            return null;
        }
        this.mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so whoever adds the returned view supplies its layout
        // parameters.
        View parentView = layoutInflater.inflate(R.layout.widget_titlebar_common_layout, null);
        titleLayout = parentView.findViewById(R.id.title_layout);
        searchLayout = parentView.findViewById(R.id.layout_search);
        titleText = parentView.findViewById(R.id.title_text);
        leftBtnLayout = parentView.findViewById(R.id.title_bar_left);
        leftImage = parentView.findViewById(R.id.title_left_icon);
        // Kept local because only its click listener is needed after this point.
        RelativeLayout rightBtnLayout = parentView.findViewById(R.id.title_bar_right);
        rightImgLayout = parentView.findViewById(R.id.title_right_icon_layout);
        rightImg = parentView.findViewById(R.id.title_right_icon);
        rightText = parentView.findViewById(R.id.title_right_text);
        smartProgramLayout = parentView.findViewById(R.id.smart_program_layout);
        RelativeLayout smartProgramLeftLayout = parentView.findViewById(R.id.smart_program_left_layout);
        RelativeLayout smartProgramRightLayout = parentView.findViewById(R.id.smart_program_right_layout);

        // Each lambda captures this listener, so clicks on the views built here always reach the
        // listener passed in this call.
        leftBtnLayout.setOnClickListener(view -> titleWidgetClickListener.onLeftBtnClick());
        rightBtnLayout.setOnClickListener(view -> titleWidgetClickListener.onRightBtnClick());
        smartProgramRightLayout.setOnClickListener(view -> titleWidgetClickListener.onRightBtnClick());
        smartProgramLeftLayout.setOnClickListener(view -> titleWidgetClickListener.onMenuBtnClick());
        return parentView;
    }

    /**
     * 搜索切换
     *
     * @param isSearch
     */
    public void showSearchBar(boolean isSearch) {
        // The search bar and the title text take turns: exactly one of them is visible after this
        // call.
        searchLayout.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        titleText.setVisibility(isSearch ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setLayoutColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * 设置右边文字颜色
     *
     * @param color
     */
    public void setRightTitleColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右边文字颜色
     *
     * @param color
     */
    public void setRightTitleColor(ColorStateList color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置标题的值
     *
     * @param title
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 设置左边图标
     *
     * @param resId
     */
    public void setLeftBtnResId(int resId) {
        // A value of 0 or below hides the whole left area; a positive resource id shows it with
        // that icon.
        if (resId <= 0) {
            leftBtnLayout.setVisibility(View.GONE);
        } else {
            leftBtnLayout.setVisibility(View.VISIBLE);
            leftImage.setImageResource(resId);
        }
    }

    /**
     * 设置显示右边按钮
     *
     * @param resId
     */
    public void showRightBtnResId(int resId) {
        if (resId <= 0) {
            rightImgLayout.setVisibility(View.GONE);
        } else {
            // The image is set before the area is made visible, so the old icon is never shown.
            rightImg.setImageResource(resId);
            rightImgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置显示右边文字值
     *
     * @param company
     */
    public void showRightTextStr(String company) {
        // An empty string, as StringUtil reports it, hides the text and leaves its previous value
        // in place.
        if (StringUtil.isEmpty(company)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setText(company);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否显示程序按钮
     *
     * @param isShow
     */
    public void showSmartProgramBtn(boolean isShow) {
        // Only the visibility changes; the listeners set in createView stay attached.
        smartProgramLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题居中，是否留出左右边距
     *
     * @param isCenter
     */
    public void showTitleLocation(boolean isCenter) {
        // Centering applies in both branches; only the margins differ.
        titleText.setGravity(Gravity.CENTER);
        if (isCenter) {
            // MATCH_PARENT for both width and height. These params replace any the title text had
            // before.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Leaves 50dp on each side of the title.
            params.setMargins(DensityUtil.dp2px(50), 0, DensityUtil.dp2px(50), 0);
            titleText.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Zero margins let the title span the full width of its parent.
            params.setMargins(0, 0, 0, 0);
            titleText.setLayoutParams(params);
        }
    }

    /**
     * the title listener.
     */
    public interface TitleWidgetClickListener {
        /**
         * on right btn clicked.
         */
        void onRightBtnClick();

        /**
         * on left btn clicked.
         */
        void onLeftBtnClick();

        /**
         * on menu btn clicked.
         */
        void onMenuBtnClick();
    }
}
