package com.huawei.hwmconf.presentation.dependency.menu;

/**
 * One menu entry of the in-meeting toolbar, its more menu or the participant menus: the view id,
 * the string ids for its plain, checked and unchecked states, and an image id (0 for none).
 */
public interface IConfMenu {
    int getId();

    int getText();

    int getCheckedText();

    int getUnCheckedText();

    int getImage();
}
