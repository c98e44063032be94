/*
 * Holds one share target's drawable icon, label text and click handler, none of them reassigned
 * after construction; SharePopup builds these from share models and reads them back when inflating
 * cells.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.support.annotation.DrawableRes;
import android.view.View;

public class ShareItem {

    @DrawableRes
    private int iconRes;

    private String desc;

    private View.OnClickListener listener;

    public ShareItem(int iconRes, String desc, View.OnClickListener listener) {
        this.iconRes = iconRes;
        this.desc = desc;
        this.listener = listener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
