/*
 * Describes a custom menu entry whose id is R.id.conf_menu_custom_contact, the id that
 * CustomConfMenu.onClickCustomMenu checks for. The checked, unchecked and plain text all use one
 * string, so the label does not change with state.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import com.synefen.bbdpro.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

/**
 * 自定义通讯录
 */
public class CustomContactMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_custom_contact;
    }

    @Override
    public int getCheckedText() {
        return R.string.menu_custom_contact;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.menu_custom_contact;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getText() {
        return R.string.menu_custom_contact;
    }
}
