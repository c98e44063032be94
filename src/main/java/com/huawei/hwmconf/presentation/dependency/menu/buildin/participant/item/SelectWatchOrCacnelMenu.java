/*
 * Describes a participant menu item with a checked state. When unchecked it shows the select-watch
 * label, and when checked or by default it shows the cancel-select-watch label; getImage returns
 * 0.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class SelectWatchOrCacnelMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_select_watch;
    }

    @Override
    public int getText() {
        return R.string.conf_cancel_select_watch;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_select_watch;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_cancel_select_watch;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
