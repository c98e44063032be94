/*
 * Describes the participant rename menu item. The default, checked and unchecked labels are all
 * the change-nick-name string, so the checked state does not alter the text, and no drawable id is
 * given.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class RenameMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_rename;
    }

    @Override
    public int getText() {
        return R.string.conf_change_nick_name;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_change_nick_name;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_change_nick_name;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
