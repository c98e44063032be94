/*
 * Declares the in-meeting conference operations: registering and removing listeners, and loading
 * init data from an Intent for each entry path (start, incoming, join by ID, one-key, anonymous).
 * It also covers mute, the float window, accepting or rejecting, leaving or ending, participant
 * control through popup items, and access to ConfApi.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.ConfApi;

import java.util.List;

public interface ConfHelper {
    void addListener();

    void removeListener();

    void destroy();

    void muteSelf(boolean isMute);

    void returnConfInitData(Intent intent);

    void onBackPressed();

    void showFloatWindow();

    void floatWindowReturnConf();

    void startConfInitData(Intent intent);

    void incomingConfInitData(Intent intent);

    void exit();

    void leaveOrEndConf(int statusForAnonymous);

    void acceptConf(boolean isVideo);

    void rejectConf();

    void joinConfByIdInitData(Intent intent);

    void joinConfOneKeyInitData(Intent intent);

    void anonymousJoinConfInitData(Intent intent);

    void confControl(PopWindowItem item, ParticipantModel participantModel);

    List<PopWindowItem> getMoreItemList();

    ConfApi getConfApi();
}
