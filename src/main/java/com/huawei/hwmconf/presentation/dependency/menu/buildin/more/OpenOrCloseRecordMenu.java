/*
 * Returns constant resource ids for the record toggle of the more menu. It is stateless.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry: start or stop recording the conference.
 */
public class OpenOrCloseRecordMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_open_or_close_record;
    }

    @Override
    public int getText() {
        return R.string.conf_start_record;
    }

    /**
     * The checked state shows the stop-record string. The plain and unchecked states both show
     * start-record, and the entry has no image because getImage returns 0.
     */
    @Override
    public int getCheckedText() {
        return R.string.conf_stop_record;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_start_record;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
