package com.huawei.hwmcommonui.ui.popup.popupwindows;

import com.mapp.hccommonui.R;

/**
 * Background of the items of a popup window, light or dark, the top item rounded on top.
 */
public enum PopupWindowItemStyle {
    lightItem(R.drawable.popupwindow_item_bg_light),
    lightTopItem(R.drawable.popupwindow_item_bg_light_top),
    darkItem(R.drawable.popupwindow_item_bg_dark),
    darkTopItem(R.drawable.popupwindow_item_bg_dark_top);

    private final int itemBgRes;

    PopupWindowItemStyle(int itemBgRes) {
        this.itemBgRes = itemBgRes;
    }

    public int getItemBgRes() {
        return itemBgRes;
    }
}
