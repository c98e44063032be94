/*
 * Returns constant resource ids for the host's lock or unlock entry in the more menu. The entry is
 * stateless.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry of the host: lock or unlock the conference.
 */
public class LockOrUnlockConfMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_lock_or_unlock_conf;
    }

    @Override
    public int getText() {
        return R.string.conf_lock;
    }

    /**
     * When checked, the entry offers unlocking. The plain and unchecked states both offer locking,
     * and getImage returns 0 for text only.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_unlock;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_lock;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
