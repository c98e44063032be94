/*
 * Describes the participant hang-up menu item. It returns one hang-up string as its default,
 * checked and unchecked label, and returns 0 rather than a drawable id from getImage.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class HangupMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_hangup;
    }

    @Override
    public int getText() {
        return R.string.conf_hang_up;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_hang_up;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_hang_up;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
