/*
 * Describes the participant menu item for calling another number. The default, checked and
 * unchecked labels all return the same fixed string, so the checked state never changes the text,
 * and getImage returns 0 instead of a drawable id.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class CallOtherNumberMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_call_other_number;
    }

    @Override
    public int getText() {
        return R.string.conf_call_another_number_fixed;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_call_another_number_fixed;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_call_another_number_fixed;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
