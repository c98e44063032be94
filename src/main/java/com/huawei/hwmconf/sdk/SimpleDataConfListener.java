/*
 * Implements every DataConfListener callback with an empty body. These cover data-conference start
 * and stop, screen-share state, page size, annotation, whiteboard and app-share attach and codec
 * events. A subclass overrides only the ones it needs, and the ignored parameters, such as session
 * IDs and the codec message, are simply dropped.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.meeting.ConfExtendAsParamMsg;

public class SimpleDataConfListener implements DataConfListener {
    @Override
    public void onDataRecv() { }

    @Override
    public void onDataStart() { }

    @Override
    public void onDataStop() { }

    @Override
    public void onScreenShareStateChange(int shareState) { }

    @Override
    public void onSharedMemberChanged(int shareState, String contentType, String peerId, String peerNumber) { }

    @Override
    public void onPageSizeChange(int pageCount, int currentPage) { }

    @Override
    public void updateAnnotationDrawingView() { }

    @Override
    public void onNontifyUiCloseCall(String sessionID) { }

    @Override
    public void onMobilePingCallback() { }

    @Override
    public void onJoinDataConfFail() { }

    @Override
    public void onJoinDataConfSuccess() { }

    @Override
    public void onAsComponentLoaded() { }

    @Override
    public void onBfcpStop() { }

    @Override
    public void onWhiteBoardStateChange(int state) { }

    @Override
    public void onAnnotStateChange(long offect) { }

    @Override
    public void asAttach(int viewId) { }

    @Override
    public void asAttachSuccess() { }

    /**
     * The codec parameter object is discarded, so any subclass that needs the codec info must
     * override this method.
     */
    @Override
    public void onAsGetCodecInfo(ConfExtendAsParamMsg confExtendAsParamMsg) { }

    @Override
    public void onReGetBigParam(String sessionID) { }
}
