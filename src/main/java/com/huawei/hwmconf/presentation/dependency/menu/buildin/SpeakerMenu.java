/*
 * Returns constant resource ids for the audio route toolbar entry. It holds no state, and only the
 * text varies by state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Toolbar button that switches the audio route.
 */
public class SpeakerMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_speaker;
    }

    @Override
    public int getText() {
        return R.string.conf_speaker;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_speaker;
    }

    /**
     * The unchecked state names the earpiece. The checked state and getText both name the speaker,
     * so the label names one of these two routes.
     */
    @Override
    public int getUnCheckedText() {
        return R.string.conf_earpiece;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_topbar_btn_speaker;
    }
}
