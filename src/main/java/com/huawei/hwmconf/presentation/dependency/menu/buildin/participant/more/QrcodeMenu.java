/*
 * Describes the QR-code entry in the participant "more" menu. The QR-code string is returned for
 * every label state, and getImage returns 0.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class QrcodeMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_qrcode;
    }

    @Override
    public int getText() {
        return R.string.conf_qr_code;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.conf_qr_code;
    }

    @Override
    public int getCheckedText() {
        return R.string.conf_qr_code;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
