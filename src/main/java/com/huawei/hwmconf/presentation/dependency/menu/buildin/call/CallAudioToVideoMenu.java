package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * More menu entry of a call: turn the audio call into a video call.
 */
public class CallAudioToVideoMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_audio_to_video;
    }

    @Override
    public int getText() {
        return R.string.conf_switch_to_video;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_switch_to_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_switch_to_video;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
