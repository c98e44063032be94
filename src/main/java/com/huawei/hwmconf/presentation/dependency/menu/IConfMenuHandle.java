/*
 * Defines the contract a variant implements to choose which menu items the call and conference
 * screens show. It has one builder per menu area, plus a flag and a click hook for custom menus.
 */
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.List;

public interface IConfMenuHandle {
    boolean isBuildSpecialParticipantItems();

    //绘制音频conference菜单
    List<IConfMenu> buildAudioCallAndConfMenuItems();

    //绘制视频conference菜单
    List<IConfMenu> buildVideoCallAndConfMenuItems();

    //绘制视频电话更多菜单
    List<IConfMenu> buildVideoCallMoreMenuItems();

    //绘制视频conference更多菜单
    List<IConfMenu> buildVideoConfMoreMenuItems();

    //绘制participant更多菜单
    List<IConfMenu> buildParticipantMoreMenuItems();

    //绘制participant列表项菜单
    List<IConfMenu> buildParticipantItemMenuItems();

    void onClickCustomMenu(int menuId,ConfInfo confInfo);
}
