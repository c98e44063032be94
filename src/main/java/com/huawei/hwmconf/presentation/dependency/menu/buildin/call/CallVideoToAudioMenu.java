package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry of a call: turn the video call into an audio call.
 */
public class CallVideoToAudioMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_video_to_audio;
    }

    @Override
    public int getText() {
        return R.string.conf_switch_to_audio;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_switch_to_audio;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_switch_to_audio;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
