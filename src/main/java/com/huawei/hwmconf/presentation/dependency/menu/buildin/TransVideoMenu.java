/*
 * Returns constant resource ids for the toolbar entry that turns audio into video. It is
 * stateless.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Toolbar button that turns an audio call or conference into a video one.
 */
public class TransVideoMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_trans_video;
    }

    @Override
    public int getText() {
        return R.string.conf_video;
    }

    /**
     * All three text getters return conf_video, so the label is the same in every state. Only the
     * ic_video image marks the entry.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_video;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_video;
    }
}
