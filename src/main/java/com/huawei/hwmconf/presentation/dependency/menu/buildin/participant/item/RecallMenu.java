/*
 * Describes the participant recall menu item. It returns one recall string as its default, checked
 * and unchecked label, and returns 0 rather than a drawable id from getImage.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class RecallMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_recall;
    }

    @Override
    public int getText() {
        return R.string.conf_recall;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_recall;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_recall;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
