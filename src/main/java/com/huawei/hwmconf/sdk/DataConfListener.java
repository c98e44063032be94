/*
 * Events a data conference raises toward its listeners: session start, stop and receipt, join
 * success or failure, component load, screen share and whiteboard state, shared member and page
 * changes, annotation updates, codec info, and session ids passed with the close-call and re-get
 * notices.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.meeting.ConfExtendAsParamMsg;

public interface DataConfListener {
    void onDataRecv();

    void onDataStart();

    void onDataStop();

    void onScreenShareStateChange(int shareState);

    void onSharedMemberChanged(int shareState, String contentType, String peerId, String peerNumber);

    void onPageSizeChange(int pageCount, int currentPage);

    void updateAnnotationDrawingView();

    void onNontifyUiCloseCall(String sessionID);

    void onMobilePingCallback();

    void onJoinDataConfFail();

    void onJoinDataConfSuccess();

    void onAsComponentLoaded();

    void onBfcpStop();

    void onWhiteBoardStateChange(int state);

    void onAnnotStateChange(long offect);

    void asAttach(int viewId);

    void asAttachSuccess();

    void onAsGetCodecInfo(ConfExtendAsParamMsg confExtendAsParamMsg);

    void onReGetBigParam(String sessionID);
}
