/*
 * Returns constant resource ids for the raise or lower hand entry of the more menu. No state is
 * held here.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry of an attendee: raise or lower the hand.
 */
public class HandsUpOrDownMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_handup_or_handsdown;
    }

    @Override
    public int getText() {
        return R.string.conf_handup;
    }

    /**
     * The checked label offers lowering the hand. getText equals the unchecked raise-hand label,
     * so the plain state reads like unchecked.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_handup;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
