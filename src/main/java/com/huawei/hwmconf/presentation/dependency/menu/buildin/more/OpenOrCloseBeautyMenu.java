/*
 * Returns constant resource ids for the beauty filter toggle in the more menu. It keeps no state
 * of its own.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: open or close the beauty filter.
 */
public class OpenOrCloseBeautyMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_open_or_close_beauty;
    }

    @Override
    public int getText() {
        return R.string.conf_open_beauty;
    }

    /**
     * The checked label offers closing the filter. getText matches the unchecked open label, and
     * the image id 0 means the entry has no icon.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_close_beauty;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_open_beauty;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
