/*
 * Callback contract between the conference toolbar and its host. One method reports the toolbar
 * being shown or hidden, and the click methods report taps on each toolbar action. showMoreMenu
 * passes an anchor view for the overflow menu, and isMorePopupWindowShow is a boolean query
 * answered by the host.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

public interface ConfToolbarListener {
    /**
     * 工具栏显示或隐藏时回调此接口
     *
     * @param isShow 工具栏是否显示
     */
    void onToolbarVisibilityChanged(boolean isShow);

    /**
     * 点击麦克风时回调此接口
     */
    void onClickMic();

    /**
     * 点击扬声器时回调此接口
     */
    void onClickSpeaker();

    /**
     * 点击摄像头时回调此接口
     */
    void onClickCamera();

    /**
     * 点击切换摄像头时回调此接口
     */
    void onClickSwitchCamera();

    /**
     * 点击获取信息时回调此接口
     */
    void onClickConfDetail();

    /**
     * 点击转视频时回调此接口
     */
    void onClickTransVideo();
    /**
     * 点击Qos质量时回调此接口
     */
    void onClickQos();

    /**
     * 点击分享时回调此接口
     */
    void onClickShare();

    /**
     * 点击与会人时回调此接口
     */
    void onClickParticipant();

    /**
     * 点击离开时回调此接口
     */
    void onClickLeave();

    /**
     * 点击结束时会议时回调此接口
     */
    void onClickExit();

    /**
     * 点击显示更多菜单时回调此接口
     * @param view 依附的View
     */
    void showMoreMenu(View view);

    boolean isMorePopupWindowShow();

}
