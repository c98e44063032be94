/*
 * Connects the gallery video view to ConfMsgHandler. onCreate registers for speaker-change
 * messages and onDestroy removes that registration. It also sends the toolbar toggle on every tap
 * and asks the conference API for one page of multi-stream video.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;

/**
 * Presenter for the gallery. It observes only message CONF_VIDEO_FRAGMENT_SPEAKER_CHANGED, whose
 * payload must be a String.
 */
public class GalleryVideoPresenter implements FragmentPresenter, IViewDataObserver {
    private static final String TAG = GalleryVideoPresenter.class.getSimpleName();
    private GalleryVideoView mGalleryVideoView;

    public GalleryVideoPresenter(GalleryVideoView galleryVideoView) {
        mGalleryVideoView = galleryVideoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerListenerService();
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onDestroy() {
        unRegisterListenService();
    }

    @Override
    public void showOrHideToolbar() {
        // Unlike DataPresenter, it sends the toggle whatever the annotation state.
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE, null);
    }

    @Override
    public void viewDataChanged(int msgId, Object obj) {
        // Other message ids, a null view or a payload that is not a String are dropped without
        // effect.
        if (msgId == ObserverConstants.CONF_VIDEO_FRAGMENT_SPEAKER_CHANGED && mGalleryVideoView != null && obj instanceof String) {
            mGalleryVideoView.handleSvcSpeakerChanged((String) obj);
        }
    }

    @Override
    public void unRegisterListenService() {
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_VIDEO_FRAGMENT_SPEAKER_CHANGED, this);
    }

    public void startMultiStreamScanRequest(int page) {
        // The page goes in the second argument with 1 as the first; DataPresenter sends 2 and -1
        // there.
        HCLog.i(TAG, " startMultiStreamScanRequest " + page);
        HWMConf.getInstance().getConfSdkApi().getConfApi().multiStreamPageInfoChangeNotify(
                1, page, -1, 0, 0);
    }
}
