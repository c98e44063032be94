/*
 * Links an in-meeting view's paged layout to conference state. ViewPager scroll and selection
 * callbacks lock or release screen orientation and broadcast show, hide and remove notices through
 * ConfMsgHandler. A repeating timer refreshes a QoS panel. The conference and data-conference APIs
 * are fetched lazily from the HWMConf singleton and cached until destroy clears them along with
 * the view. Once addListener registers it, the object handles two ConfMsgHandler messages that
 * toggle the toolbar or the orientation listener. Page selection records the chosen position so
 * the next selection can tell which way the user swiped.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.conflogic.HwmAudioStreamInfo;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmVideoStreamInfo;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.mapper.ConfAudioStreamInfoModelMapper;
import com.huawei.hwmconf.presentation.mapper.ConfVideoStreamInfoModelMapper;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.util.TimerUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class CommonHelperImpl implements CommonHelper, IViewDataObserver {
    private static final String TAG = CommonHelperImpl.class.getSimpleName();

    private InMeetingView mInMeetingView;

    /**
     * Page index captured when a drag starts. When the pager goes idle it is compared with the
     * current page to decide whether the orientation listener comes back on.
     */
    private int currentScrollPage;

    /**
     * Last selected position. It is written only after onSvcPageSelected runs, so during that
     * method it still holds the previous page and shows the swipe direction.
     */
    private int oldPageIndex;

    /**
     * The single QoS polling timer, or null when polling is stopped.
     */
    private TimerUtil timerUtil;

    private ConfApi mConfApi;

    private DataConfApi mDataConfApi;

    /**
     * Fetched on first use and cached. Because destroy nulls the cache, a call after destroy
     * fetches the API again.
     */
    private ConfApi getConfController() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }

        return mConfApi;
    }

    private DataConfApi getDataConfController() {
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    public CommonHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        registerListenerService();
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        unRegisterListenService();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mInMeetingView == null) {
            return;
        }

        // Orientation is managed during paging only in SVC conferences.
        if (!getConfController().isSvcConf()) {
            return;
        }

        // When a drag begins, the current page is remembered and the current orientation is
        // pinned, so the screen does not rotate in the middle of a swipe.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 手指触摸屏幕，方向锁定
            currentScrollPage = mInMeetingView.getViewPageCurrentItem();
            mInMeetingView.setCurrentScreenOrientation();
            mInMeetingView.enableOrientationListener(false);
        }
        // When the pager settles, whiteboard sharing forces landscape; otherwise the sensor
        // decides the orientation.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (!getDataConfController().isWbSharing()) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // The listener is re-enabled only if the swipe returned to the page it started on. For
            // example, dragging from page 1 and settling on 1 re-enables it. Landing on page 2
            // leaves it off unless page selection turns it on.
            if (currentScrollPage == mInMeetingView.getViewPageCurrentItem()) {
                mInMeetingView.enableOrientationListener(true);
            }
        }
    }

    @Override
    public void onPageSelected(int positon) {
        if (mInMeetingView == null) {
            HCLog.i(TAG, " onPageSelected error mInMeetingView is null ");
            return;
        }
        HCLog.i(TAG, " onPageSelected arg0: " + positon);
        // SVC and AVC conferences are handled separately; the AVC handler does nothing.
        if (getConfController().isSvcConf()) {
            onSvcPageSelected(positon);
        } else {
            onAvcPageSelected(positon);
        }

        // This runs after the SVC handler so that oldPageIndex still held the previous page while
        // that handler compared positions.
        notifyPageInfoChange(positon);
    }

    @Override
    public void showQos() {
        if (mInMeetingView != null) {

            // The toolbar and detail page are hidden so the QoS panel is not covered.
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView.setDetailPageVisibility(View.GONE);

            mInMeetingView.setQosVisibility(View.VISIBLE);

            updateQos();
        }
    }

    @Override
    public void closeQos() {
        if (mInMeetingView != null) {

            mInMeetingView.setQosVisibility(View.GONE);

            stopTimer();
        }
    }

    @Override
    public void destroy() {
        // The timer is stopped first so that no further polls are posted for a view that is about
        // to be released.
        stopTimer();
        mInMeetingView = null;
        mConfApi = null;
        mDataConfApi = null;
    }

    private void stopTimer() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timerUtil != null) {
            // The timer is cleared to null so that the next updateQos creates a fresh one.
            timerUtil.purge();
            timerUtil.cancel();
            timerUtil = null;
        }
    }

    private void updateQos() {

        HCLog.i(TAG, " enter startTimer ");

        // Any earlier timer is cancelled so that calling showQos repeatedly does not stack several
        // pollers.
        stopTimer();

        timerUtil = new TimerUtil("conf_get_ckstream_info");
        // The task first runs with no delay and then every 5000 ms. The timer thread only posts
        // getQos to the global handler, so the query itself runs on that handler's thread.
        timerUtil.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> getQos());
            }
        }, 0, 5000L);
    }

    /**
     * Does nothing once the view is gone. The callback checks again because destroy may run
     * between the request and the result.
     */
    final void getQos() {
        if (mInMeetingView == null) {
            return;
        }

        getConfController().getQos(new HwmCallback<HwmDialogStreamInfo>() {
            @Override
            public void onSuccess(HwmDialogStreamInfo hwmDialogStreamInfo) {
                if (mInMeetingView == null) {
                    return;
                }
                final int streamNum = hwmDialogStreamInfo.getHasSvc();
                // getHasSvc equal to 1 selects SVC mode, where several video streams are reported.
                boolean svcMode = streamNum == 1;

                hwmDialogStreamInfo.getHasVideo();

                HwmAudioStreamInfo audioStreamInfo = hwmDialogStreamInfo.getAudioStreamInfo();
                ConfAudioStreamInfoModel audioModel = new ConfAudioStreamInfoModelMapper().transform(audioStreamInfo);

                List<HwmVideoStreamInfo> streamInfoList = null;

                // While the current fragment is a DataFragment, only data-conference codec info is
                // requested, and streamInfoList stays null when it reaches the mapper.
                if (mInMeetingView.getCurrentFragment() instanceof DataFragment) {
                    getDataConfController().getDataConfCodeInfo();
                } else if (svcMode) {
                    streamInfoList = hwmDialogStreamInfo.getSvcVideoStreamInfo();
                } else {
                    // A non-SVC call has one video stream. It is wrapped in a one-element list so
                    // the mapper always receives a list.
                    streamInfoList = new ArrayList<>();
                    streamInfoList.add(hwmDialogStreamInfo.getVideoStreamInfo());
                }

                List<ConfVideoStreamInfoModel> videoStreamInfoList = new ConfVideoStreamInfoModelMapper().transform(streamInfoList);
                mInMeetingView.updateQosView(videoStreamInfoList, audioModel);
            }

            // On failure the QoS view is left as it was, and the timer polls again five seconds
            // later.
            @Override
            public void onFailed(int retCode, String desc) {
                
            }
        });

    }

    private void notifyPageInfoChange(int position) {
        mInMeetingView.refreshPageIndex(position);
        oldPageIndex = position;
    }

    private void onAvcPageSelected(int position) {
    }

    /**
     * Only when fragment 0 is a BFCP or data fragment is page 0 the share page. For example, with
     * BFCP first, moving from 0 to 1 (oldPageIndex 0) hides the BFCP view, while moving from 2 to
     * 1 (oldPageIndex 2) only logs.
     */
    private void onSvcPageSelected(int position) {
        if (mInMeetingView == null) {
            return;
        }
        //发起多流扫描请求
        mInMeetingView.startMultiStreamScanRequest(position);
        if (mInMeetingView.getFragmentItem(0) instanceof BFCPFragment) {//第一个页面为共享页面
            if (position == 0) {//将要到达分享页面
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_BFCP_FRAGMENT_SHOW_VIEW, null);
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, null);
                mInMeetingView.enableOrientationListener(true);
            } else if (position == 1) {//当前页面在常态视频页面时
                if (position < oldPageIndex) {

                    HCLog.d(TAG, "arg0 < oldPageIndex");
                } else {//从分享页面滑向常态视频
                    ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_BFCP_FRAGMENT_HIDE_VIEW, null);
                }
            } else {
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_BFCP_FRAGMENT_HIDE_VIEW, null);
            }
        } else if (mInMeetingView.getFragmentItem(0) instanceof DataFragment) {
            if (position == 0) {//将要到达分享页面
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_FRAGMENT_SHOW_VIEW, null);
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, null);
                mInMeetingView.enableOrientationListener(true);
            } else if (position == 1) {//当前页面在常态视频页面时
                // With a data fragment, arriving on page 1 always hides the data view. The data
                // view is also removed only when the swipe came from page 0.
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_FRAGMENT_HIDE_VIEW, null);
                if (position < oldPageIndex) {

                    HCLog.d(TAG, "arg0 < oldPageIndex");
                } else {//从分享页面滑向常态视频
                    ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_FRAGMENT_REMOVE_VIEW, null);
                }
            } else {
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_FRAGMENT_HIDE_VIEW, null);
            }
        } else {
            // With no share page, the video view is removed only on a forward swipe onto page 1,
            // and this helper is passed as the notice data.
            if (position == 1 && position > oldPageIndex) {
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, this);
            }
        }
    }

    @Override
    public void viewDataChanged(int msgId, Object data) {

        switch (msgId) {
            case ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE:
                handleShowOrHideToolbar();
                break;
            case ObserverConstants.CONF_ENABLE_ORIENTATION_LISTENER: 
                if (data instanceof Boolean && mInMeetingView != null) {
                    mInMeetingView.enableOrientationListener(((Boolean) data).booleanValue());
                }
                break;
            default:
                break;

        }
    }

    private void handleShowOrHideToolbar() {
        // The toolbar toggles only in a video conference, in a video call, or while someone else
        // is sharing. These checks query the SDK singleton directly instead of using the cached
        // controllers.
        if (mInMeetingView == null
                || !(HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()
                || HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()
                || HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing())) {
            return;
        }

        mInMeetingView.showOrHideToolbar();
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);

        // Subscribes to the toolbar and orientation messages that viewDataChanged handles.
        // removeListener undoes this through unRegisterListenService.
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_ENABLE_ORIENTATION_LISTENER, this);
    }
}
