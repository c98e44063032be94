/*
 * Returns constant resource ids for the screen share toolbar entry. Its checked state carries a
 * different label from the other two.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Toolbar button that starts or stops sharing the screen.
 */
public class ShareMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_share;
    }

    @Override
    public int getText() {
        return R.string.conf_toolbar_btn_share_str;
    }

    /**
     * When checked, the label becomes the stop-share string. getText matches the unchecked share
     * label, so the plain state reads as not sharing.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_toolbar_btn_stop_share_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_toolbar_btn_share_str;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_share;
    }
}
