/*
 * Contract for driving a point-to-point call screen. It exposes the CallApi and the more-menu
 * items, and sets up call data from the opening intent: incoming, returning, started or CTD. It
 * also accepts, rejects, ends and switches audio or video, and adds or removes its listeners.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.sdk.CallApi;
import java.util.List;

/**
 * In-meeting helper for a point-to-point call.
 */
public interface CallHelper {
    CallApi getCallApi();

    List<PopWindowItem> getMoreItemList();

    void addListener();

    void removeListener();

    void acceptCall(boolean isVideo);

    void rejectCall();

    void endCall();

    void switchToVideo();

    void switchToAudio();

    void incomingCallInitData(Intent intent);

    void returnCallInitData(Intent intent);

    void exit();

    void showFloatWindow();

    void onBackPressed();

    void startCallInitData(Intent intent);

    void startCTDCallInitData(Intent intent);

    void destroy();
}
