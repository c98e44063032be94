/*
 * Describes the contacts entry in the participant "more" menu. The contacts string is returned for
 * the default, checked and unchecked labels, and getImage returns 0 instead of a drawable id.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class ContantMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_contact;
    }

    @Override
    public int getText() {
        return R.string.conf_contacts;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_contacts;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_contacts;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
