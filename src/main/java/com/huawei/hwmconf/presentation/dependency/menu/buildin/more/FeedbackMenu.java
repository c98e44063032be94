/*
 * Returns fixed resource ids for the feedback entry of the more menu. It keeps no state and has
 * one label for every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: send quick feedback.
 */
public class FeedbackMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_feedback;
    }

    @Override
    public int getText() {
        return R.string.conf_feedback;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_feedback;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_feedback;
    }

    /**
     * Returns 0, which IConfMenu defines as no image, so this entry is shown as text only.
     */
    @Override
    public int getImage() {
        return 0;
    }
}
