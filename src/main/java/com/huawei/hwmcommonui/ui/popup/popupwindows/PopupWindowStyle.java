/*
 * Holds the appearance settings used to draw a popup window: layout and drawable resource ids, two
 * item styles, size, and the triangle, head, root, padding and outside-dark flags. The constructor
 * fills in a light theme and, when isDefaultStyle is false, swaps in dark resources and item
 * styles. PopupWindowBuilder writes its own size and flag values into an instance before each
 * window is built, so those fields end up holding the builder's values rather than these defaults.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.ViewGroup;

import com.mapp.hccommonui.R;

public class PopupWindowStyle {

    //light style or dark style
    private boolean isDefaultStyle = true;

    //item layou layout
    private int itemRes;

    //popupwiondo title background
    private int titleBgRes;

    private PopupWindowItemStyle popupWindowItemStyle;

    private PopupWindowItemStyle popupWindowItemStyleTop;

    private boolean hasTrangle;

    private boolean hasHeadLayout;

    private boolean hasRootLayout;

    private int mHeight;

    private int mWidth;

    /**
     * Null by default, since the constructor never sets it.
     */
    private String tranglePosition;

    /**
     * Background without a triangle; light and dark styles share the same drawable unless
     * setBackgroundRes replaces it.
     */
    private int backgroundRes;

    private int backgroundResWithTrangleTop;

    private int backgroundResWithTrangleBottom;

    //if the popupwindow out is dark or not
    private boolean isOutsideDark;

    //item has padding or not,the default value is no
    private boolean isItemHasPadding = false;

    public PopupWindowStyle(boolean isDefaultStyle) {
        this.itemRes = R.layout.popupwindow_item_default;
        this.titleBgRes = R.drawable.popwindow_light_titlebg;
        this.popupWindowItemStyle = PopupWindowItemStyle.lightItem;
        this.popupWindowItemStyleTop = PopupWindowItemStyle.lightTopItem;

        //default value
        this.backgroundRes = R.drawable.popupwindow_out_shadow_bg;
        this.backgroundResWithTrangleTop = R.drawable.popupwindow_out_shadow_with_trangle_bg_top;
        this.backgroundResWithTrangleBottom = R.drawable.popupwindow_out_shadow_with_trangle_bg_bottom;

        // The triangle is shown by default, the same default the builder uses.
        this.hasTrangle = true;
        this.hasHeadLayout = false;
        this.hasRootLayout = false;

        // WRAP_CONTENT (-2) lets the window size itself to its content until a pixel size is set.
        this.mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        this.isDefaultStyle = isDefaultStyle;
        // Dark variant: only these six values change, and backgroundRes, the sizes and the flags
        // keep the light defaults set above.
        if (!isDefaultStyle) {
            this.itemRes = R.layout.popupwindow_item_dark;
            this.popupWindowItemStyle = PopupWindowItemStyle.darkItem;
            this.popupWindowItemStyleTop = PopupWindowItemStyle.darkTopItem;
            this.titleBgRes = R.drawable.popwindow_dark_titlebg;
            this.backgroundResWithTrangleTop = R.drawable.popupwindow_out_shadow_with_trangle_bg_top_dark;
            this.backgroundResWithTrangleBottom = R.drawable.popupwindow_out_shadow_with_trangle_bg_bottom_dark;
        }
    }

    public boolean isDefaultStyle() {
        return isDefaultStyle;
    }

    public int getItemRes() {
        return itemRes;
    }

    public int getTitleBgRes() {
        return titleBgRes;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public boolean isHasTrangle() {
        return hasTrangle;
    }

    public void setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
    }

    public String getTranglePosition() {
        return tranglePosition;
    }

    /**
     * No check is made here; the builder only calls this with a non-empty value.
     */
    public void setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
    }

    public boolean isHasHeadLayout() {
        return hasHeadLayout;
    }

    public void setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
    }

    public boolean isHasRootLayout() {
        return hasRootLayout;
    }

    public void setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
    }

    public boolean isOutsideDark() {
        return isOutsideDark;
    }

    public void setOutsideDark(boolean outsideDark) {
        isOutsideDark = outsideDark;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * The background drawables can be replaced after construction, but the builder never does so.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getBackgroundResWithTrangleTop() {
        return backgroundResWithTrangleTop;
    }

    public void setBackgroundResWithTrangleTop(int backgroundResWithTrangleTop) {
        this.backgroundResWithTrangleTop = backgroundResWithTrangleTop;
    }

    public int getBackgroundResWithTrangleBottom() {
        return backgroundResWithTrangleBottom;
    }

    public void setBackgroundResWithTrangleBottom(int backgroundResWithTrangleBottom) {
        this.backgroundResWithTrangleBottom = backgroundResWithTrangleBottom;
    }

    public boolean isItemHasPadding() {
        return isItemHasPadding;
    }

    public void setItemHasPadding(boolean itemHasPadding) {
        isItemHasPadding = itemHasPadding;
    }

    public PopupWindowItemStyle getPopupWindowItemStyle() {
        return popupWindowItemStyle;
    }

    public PopupWindowItemStyle getPopupWindowItemStyleTop() {
        return popupWindowItemStyleTop;
    }
}
