/*
 * Returns constant resource ids for the howling detection toggle in the more menu. Every getter
 * returns a fixed value.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: open or close howling detection.
 */
public class OpenOrCloseHowlDetectMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_open_or_close_howl_detect;
    }

    @Override
    public int getText() {
        return R.string.conf_open_howl_detect;
    }

    /**
     * The checked state offers closing detection. The plain and unchecked states offer opening it,
     * so the label always names the opposite of the current state.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_close_howl_detect;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_open_howl_detect;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
