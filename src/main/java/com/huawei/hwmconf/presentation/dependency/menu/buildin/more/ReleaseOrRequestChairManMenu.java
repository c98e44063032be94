/*
 * Returns constant resource ids for the more-menu entry that switches the host role. It holds no
 * state, and getImage returns 0 for a text-only entry.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: release the host role when held, else request it.
 */
public class ReleaseOrRequestChairManMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_release_or_request_chairman;
    }

    @Override
    public int getText() {
        return R.string.conf_request_chairman;
    }

    /**
     * Checked means the role is held, so the label offers releasing it. getText equals the
     * unchecked request label.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_release_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_request_chairman;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
