/*
 * Builds a list-style menu popup from PopWindowItem entries, taking layouts, colors, header,
 * cancel row and triangle backgrounds from a PopupWindowStyle. The constructor sizes the window
 * and inflates a background container that holds a vertical item layout. It also prepares header
 * and cancel views, and initChiindViews adds one row per item plus whichever of those two the
 * style enables. Each show method then picks the item layout's background. Either
 * calculatePopWindowShowTop checks for room below the anchor, or popup4JS reads the style's named
 * triangle position. Row taps go to the PopupWindowItemCallBack, and two flags decide whether item
 * or background taps close the window.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapp.hccommonui.R;

import java.util.List;

public class BasePopupWindow extends PopupWindow {
    private RelativeLayout popupWindowBackground;

    private View rootView;

    private LinearLayout popupWindowItemLayout;

    private PopupWindowStyle mStyle;

    private PopupWindowItemCallBack popupWindowItemCallBack;

    private TextView cancelViewTxt;

    private TextView titleViewTxt;

    private View cancelView;

    private View titleView;

    // item 点击之后 需不需要消失 默认消失
    private boolean dismissOnItemClick = true;

    // 背景点击之后 需不需要消失 默认消失
    private boolean dismissOnBackgroundClick = true;

    // 判断当前的popupwindow是不是要在anchor view上方
    private boolean isTop = false;

    public BasePopupWindow(Context context, List<PopWindowItem> popWindowItemList, PopupWindowStyle style) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mStyle = style;

        // WRAP_CONTENT becomes a fixed third of the screen width; for example, a 1080 px wide
        // screen gives 360 px. Any other value, including MATCH_PARENT, is passed through
        // unchanged.
        if (style.getmWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 屏幕宽度的 1/3
            setWidth(context.getResources().getDisplayMetrics().widthPixels / 3);
        } else {
            setWidth(style.getmWidth());
        }

        setHeight(style.getmHeight());

        // popupWindow 的根布局
        rootView = inflater.inflate(R.layout.popupwindow_view_layout, null, false);

        rootView.setFocusable(true);

        // 最外层 RelativeLayout 背景，点击时按设置决定是否消失
        popupWindowBackground = rootView.findViewById(R.id.popupwindow_container);
        // A tap that no row consumes reaches this container, and it closes the window only while
        // dismissOnBackgroundClick is true.
        popupWindowBackground.setOnClickListener(v -> {
            if (dismissOnBackgroundClick) {
                dismiss();
            }
        });

        // 展示PopupWindowItem 的布局
        popupWindowItemLayout = rootView.findViewById(R.id.popupwindow_container_layout);

        // Must run after both containers are looked up, since it changes their layout params,
        // background and padding.
        if (style.isOutsideDark()) {
            // 设置外部半透明背景
            popOutShadow(this);
        }

        // title 的 popupwindow_header 布局
        titleView = inflater.inflate(R.layout.popupwindow_header, popupWindowItemLayout, false);
        titleViewTxt = titleView.findViewById(R.id.popupwindow_title);
        titleView.setFocusable(false);
        titleView.setClickable(true);
        titleView.setBackgroundResource(style.getTitleBgRes());

        // Header and cancel views are inflated with the item layout as parent only for layout
        // params, with attach false. They are attached later only if the style asks for them.
        cancelView = inflater.inflate(R.layout.popupwindow_root, popupWindowItemLayout, false);
        cancelViewTxt = cancelView.findViewById(R.id.popupwindow_root);
        // The cancel row always dismisses, whatever dismissOnItemClick says, and never reaches the
        // item callback.
        cancelView.setOnClickListener(v -> dismiss());
        cancelView.setBackgroundResource(style.getTitleBgRes());

        // This is only the starting background. Show paths for widths other than MATCH_PARENT may
        // replace it through setShadowBackground.
        popupWindowItemLayout.setBackgroundResource(style.isDefaultStyle() ? R.color.white : R.color.color_gray_333333);

        // 设置子view
        initChiindViews(inflater, popWindowItemList);

        setContentView(rootView);
    }

    /**
     * 添加 item 子 view
     *
     * @param inflater 加载xml布局的服务
     * @param list 子View 列表
     */
    private void initChiindViews(LayoutInflater inflater, List<PopWindowItem> list) {
        // 给popupWindowLayout 下添加子 view
        for (int i = 0; i < list.size(); i++) {
            // Rows are added in list order, so the position passed to the callback is the index in
            // popWindowItemList, counted from 0 even when a header is inserted above. Only index 0
            // gets the top item style's background.
            View itemView = inflater.inflate(mStyle.getItemRes(), popupWindowItemLayout, false);
            if (i == 0) {
                itemView.setBackgroundResource(mStyle.getPopupWindowItemStyleTop().getItemBgRes());
            } else {
                itemView.setBackgroundResource(mStyle.getPopupWindowItemStyle().getItemBgRes());
            }

            TextView textView = itemView.findViewById(R.id.text);
            TextView textContextView = itemView.findViewById(R.id.text_context);

            final PopWindowItem item = list.get(i);
            // The checked and unchecked labels are used only when both are non-empty. For example,
            // with only a checked name set, the plain itemName is shown.
            if (!TextUtils.isEmpty(item.getItemCheckedName()) && !TextUtils.isEmpty(item.getItemUnCheckedName())) {
                textView.setText(item.isChecked() ? item.getItemCheckedName() : item.getItemUnCheckedName());
            } else {
                textView.setText(list.get(i).getItemName());
            }
            // Secondary text is set and made visible only when non-empty. Otherwise its visibility
            // stays as the item layout declares it.
            if (!TextUtils.isEmpty(list.get(i).getItemContextName())) {
                textContextView.setText(list.get(i).getItemContextName());
                textContextView.setVisibility(View.VISIBLE);
            }

            // 设置子view enable
            itemView.setEnabled(list.get(i).isEnable());

            final int position = i;
            // position is a final copy of i for the lambda. When dismissOnItemClick is true the
            // window is dismissed before the callback runs, and a null callback simply skips
            // notification.
            itemView.setOnClickListener(v -> {
                if (dismissOnItemClick) {
                    dismiss();
                }

                if (popupWindowItemCallBack != null) {
                    popupWindowItemCallBack.onItemClicked(item, position);
                }
            });

            popupWindowItemLayout.addView(itemView);
        }

        // The header goes to index 0 so it sits above every row, and the cancel view is appended
        // after the last row.
        if (popupWindowItemLayout != null) {
            // 添加头部和底部按钮
            if (mStyle.isHasHeadLayout()) {
                popupWindowItemLayout.addView(titleView, 0);
            }

            if (mStyle.isHasRootLayout()) {
                popupWindowItemLayout.addView(cancelView);
            }
        }
    }

    private void setShadowBackground(int backgroundRes) {
        if (popupWindowItemLayout != null) {
            popupWindowItemLayout.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * 在指定位置弹出popupwindow，宽度为MATCH_PARENT时不设置背景
     *
     * @param anchorView anchorView
     * @param gravity gravity
     * @param x x
     * @param y y
     */
    public void popup4JS(View anchorView, int gravity, int x, int y) {
        // Unlike showAtLocation, this picks the triangle background from the style's named
        // position instead of measuring the space below the anchor.
        popupWindowBackground.setGravity(gravity);

        // Full-width popups keep the background set in the constructor.
        if (mStyle.getmWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            super.showAtLocation(anchorView, gravity, x, y);
            return;
        }

        setShadowBackground4JS();

        super.showAtLocation(anchorView, gravity, x, y);
    }

    /**
     * 根据三角位置设置背景
     */
    private void setShadowBackground4JS() {
        // 下面需要设置popupWindow 的背景了
        String position = mStyle.getTranglePosition();
        // "bottomRight" selects the bottom-triangle background, and any other non-empty value
        // selects the top one. An empty position leaves the current background in place.
        if (!TextUtils.isEmpty(position)) {
            if ("bottomRight".equals(position)) {
                setShadowBackground(mStyle.getBackgroundResWithTrangleBottom());
            } else {
                setShadowBackground(mStyle.getBackgroundResWithTrangleTop());
            }
        }
    }

    @Override
    public void showAsDropDown(View anchorView) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the rows' natural
        // height. That height replaces the style height, so the drop-down fits its content.
        if (mStyle.getmWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            // 先measure 才能获取到measureHeight
            popupWindowItemLayout.measure(0, 0);
            setHeight(popupWindowItemLayout.getMeasuredHeight());

            super.showAsDropDown(anchorView);
            return;
        }

        // The background is chosen before showing and again after super.showAsDropDown, and each
        // pass recomputes isTop from the anchor's screen position.
        setShadowBackground(anchorView);

        popupWindowItemLayout.measure(0, 0);
        setHeight(popupWindowItemLayout.getMeasuredHeight());

        super.showAsDropDown(anchorView);

        setShadowBackground(anchorView);
    }

    /**
     * Setting gravity on the background RelativeLayout positions the item layout inside it to
     * match where the window is placed.
     */
    @Override
    public void showAtLocation(View anchorView, int gravity, int x, int y) {
        // RelativeLayout 的gravity 才能这么设置
        popupWindowBackground.setGravity(gravity);

        if (mStyle.getmWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            super.showAtLocation(anchorView, gravity, x, y);
            return;
        }

        setShadowBackground(anchorView);

        super.showAtLocation(anchorView, gravity, x, y);
    }

    /**
     * Stores the result in isTop. Without a triangle, the plain style background is used. With
     * one, isTop true, meaning the content does not fit below the anchor, selects the
     * bottom-triangle resource, and false selects the top one.
     */
    private void setShadowBackground(View anchorView) {
        isTop = calculatePopWindowShowTop(anchorView, getContentView());

        // 下面需要设置popupWindow 的背景了
        if (!mStyle.isHasTrangle()) {
            setShadowBackground(mStyle.getBackgroundRes());
        } else {
            if (isTop) {
                setShadowBackground(mStyle.getBackgroundResWithTrangleBottom());
            } else {
                setShadowBackground(mStyle.getBackgroundResWithTrangleTop());
            }
        }
    }

    public void setItemCallBack(PopupWindowItemCallBack popupWindowItemCallBack) {
        this.popupWindowItemCallBack = popupWindowItemCallBack;
    }

    /**
     * 设置item 点击是否消失 默认消失 注意 只会dismiss当前的popupwindow 嵌套的popupwindow 需要手动在
     * PopupWindowItemCallBack 的 onItemClicked 回调里面处理
     *
     * @param dismissOnItemClick dismissOnItemClick
     */
    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }

    /**
     * 设置背景点击是否消失 默认消失
     *
     * @param dismissOnBackgroundClick dismissOnBackgroundClick
     */
    public void setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        this.dismissOnBackgroundClick = dismissOnBackgroundClick;
    }

    /**
     * Only changes text and visibility. The header reaches the screen only if the style added it
     * in initChiindViews.
     */
    public void setTitleTxt(String title) {
        // title非空判断
        if (titleViewTxt != null) {
            titleViewTxt.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 判断当前的popupwindow 是否要显示在anchor view的上方
     *
     * @param anchor anchor
     * @param contentView contentView
     */
    private boolean calculatePopWindowShowTop(View anchor, View contentView) {
        // Example: a 2340 px screen with an anchor spanning y 2000 to 2100 leaves 240 px below it,
        // so a 300 px menu gives true. The content view is measured with unspecified specs, so its
        // natural height is compared, not the window height.
        int points[] = new int[2];
        anchor.getLocationOnScreen(points);
        int anchorBottom = points[1] + anchor.getHeight();
        int screenHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;

        // 计算获取到view的高度
        contentView.measure(0, 0);
        int menuHeight = contentView.getMeasuredHeight();
        return screenHeight - anchorBottom < menuHeight;
    }

    // 设置外部半透明背景和item内边距
    private void popOutShadow(PopupWindow popupWindow) {
        if (popupWindowBackground != null) {
            // MATCH_PARENT in both directions, so the translucent layer covers the whole window.
            popupWindowBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            popupWindowBackground.setBackgroundResource(R.drawable.half_translucent);
        }

        if (popupWindowItemLayout != null && mStyle.isItemHasPadding()) {
            // setPadding takes raw pixels, so this is 60 px on the left and right, not scaled by
            // density.
            popupWindowItemLayout.setPadding(3 * 20, 0, 3 * 20, 0);
        }
    }
}
