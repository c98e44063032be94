/*
 * Describes the participant mute-or-unmute menu item. The checked and default labels are the
 * unmute string, while the unchecked label reuses the toolbar microphone string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class MuteOrUnmuteMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_mute_or_unmute;
    }

    @Override
    public int getText() {
        return R.string.conf_unmute;
    }

    @Override
    public int getUnCheckedText() {
        // The unchecked label borrows the toolbar mic string instead of a menu-specific one.
        return R.string.conf_toolbar_btn_mic_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_unmute;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
