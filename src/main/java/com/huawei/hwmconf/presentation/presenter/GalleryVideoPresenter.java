package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;

/**
 * Presenter for the gallery. It observes only message 400003, whose payload must be a String.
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
        // Always asks for a toolbar toggle. Unlike DataPresenter, it has no annotation check.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    @Override
    public void viewDataChanged(int msgId, Object obj) {
        if (msgId == 400003 && mGalleryVideoView != null && obj instanceof String) {
            mGalleryVideoView.handleSvcSpeakerChanged((String) obj);
        }
    }

    @Override
    public void unRegisterListenService() {
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(400003, this);
    }

    /**
     * The page index goes in the second position. DataPresenter sends 2 and -1 for its own scan.
     */
    public void startMultiStreamScanRequest(int page) {
        HCLog.i(TAG, " startMultiStreamScanRequest " + page);
        HWMConf.getInstance().getConfSdkApi().getConfApi().multiStreamPageInfoChangeNotify(
                1, page, -1, 0, 0);
    }
}
