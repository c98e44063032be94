/*
 * Returns constant resource ids for the more-menu entry that swaps cameras. It keeps no state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: switch between the front and back camera.
 */
public class SwitchCameraMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_switch_camera;
    }

    @Override
    public int getText() {
        return R.string.conf_switch_camera;
    }

    /**
     * All three text getters return conf_switch_camera, so the label is the same in every state.
     * getImage returns 0, meaning no icon.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_switch_camera;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_switch_camera;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
