/*
 * Returns constant resource ids for the microphone toolbar entry. No state is kept, and each
 * getter returns a fixed id.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Toolbar button that mutes or unmutes the microphone.
 */
public class MicMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_mic;
    }

    @Override
    public int getText() {
        return R.string.conf_toolbar_btn_mic_str;
    }

    /**
     * Only the checked state swaps the label, to the unmute string. The plain and unchecked states
     * both show the mic string.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_unmute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_toolbar_btn_mic_str;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_mic;
    }
}
