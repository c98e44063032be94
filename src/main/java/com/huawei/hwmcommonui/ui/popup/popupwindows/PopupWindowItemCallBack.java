package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Click on an item of a popup window; position is the item's index in the list.
 */
public interface PopupWindowItemCallBack {
    void onItemClicked(PopWindowItem item, int position);
}
