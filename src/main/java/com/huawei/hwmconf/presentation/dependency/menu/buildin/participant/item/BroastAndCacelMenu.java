/*
 * Describes a participant menu item with a checked state. When unchecked it shows the broadcast
 * label, when checked it shows the stop-broadcast label, and getText returns the checked label.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class BroastAndCacelMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_broast_or_cancel;
    }

    @Override
    public int getText() {
        return R.string.conf_stop_broadcast;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_broadcast;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_stop_broadcast;
    }

    @Override
    public int getImage() {
        // Zero is returned in place of a drawable resource id.
        return 0;
    }
}
