/*
 * Describes the share entry in the participant "more" menu. The share string is returned for every
 * label state, and 0 is returned instead of a drawable id.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class ParticipantShareMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_participant_share;
    }

    @Override
    public int getText() {
        return R.string.conf_share;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_share;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_share;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
