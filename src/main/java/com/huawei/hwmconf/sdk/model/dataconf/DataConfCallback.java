/*
 * Interface through which data-conference events reach whoever implements it. The events cover
 * joining, component loading, desktop, document and whiteboard sharing, annotation, page size,
 * codec info and leaving. Each event has its own method, and most of them return nothing.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.meeting.ConfExtendAsParamMsg;

import java.util.HashMap;

public interface DataConfCallback {
    void onJoinConfResponse(int result);

    void onAsComponentLoaded();

    void onJoinConfFail();

    void onComponentLoaded(int nComponentID);

    void onDesktopDataRecv();

    void onSharedMemberChanged(int sharedType, int memberStatus, HashMap<String, String> paramMap);

    void onMobilePingCallback();

    void onAnnotStateChange(int sharedType, long stateMask);

    void onPageSizeChange(int width, int high);

    /**
     * Three start methods return a boolean, unlike the rest: this one, onStartDocShare and
     * onStartRecvWhiteBoard. The value goes back to the code that raised the event.
     */
    boolean onStartShareDesktop();

    void onStopShareDesktop();

    void onPauseShareDesktop();

    boolean onStartDocShare();

    void onDocPageChange();

    void onStopDocShare();

    boolean onStartRecvWhiteBoard();

    void onStartWhiteBoard();

    void onWhiteBoardChange();

    void onWhiteBoardStateChange(int state);

    void onScreenShareStateChange(int state);

    void onAsGetCodecInfo(ConfExtendAsParamMsg bigParam);

    void asAttach(int nComponentID);

    void updateAnnotationDrawingView();

    void onStopWhiteBoard();

    void onComponentChange(int contentType);

    void onReGetBigParam(String conferenceId);

    void onConfLeave(int stateMask);

    void onBfcpStop();

    void asAttachSuccess();
}
