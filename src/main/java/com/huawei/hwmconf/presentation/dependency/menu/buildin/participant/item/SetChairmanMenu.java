/*
 * Describes the participant set-chairman menu item. It returns one set-chairman string as its
 * default, checked and unchecked label, so the state never changes the text, and getImage returns
 * 0.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class SetChairmanMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_set_as_chairman;
    }

    @Override
    public int getText() {
        return R.string.conf_set_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_set_chairman;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_set_chairman;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
