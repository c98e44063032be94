/*
 * Turns data-share start and stop events into changes to the in-meeting view. It picks an
 * audio-conference or video-conference path, sets screen orientation, switches the view page and
 * toggles buttons. It also relays codec info from the data conference API to the view, and enables
 * the share button once the AS component reports loaded. addListener hooks up three channels: the
 * SDK listener, EventBus, and the ConfMsgHandler observer. removeListener undoes all three.
 * destroy drops the cached APIs and the view, so any later callback finds a null view and does
 * nothing.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.mapper.ConfDataStreamInfoModelMapper;
import com.huawei.hwmconf.presentation.mapper.ConfInfoMapper;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleDataConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsParamMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataConfHelperImpl implements DataConfHelper, IViewDataObserver {
    private static final String TAG = DataConfHelperImpl.class.getSimpleName();

    /**
     * Set by the constructor and cleared by destroy; every handler checks it for null before
     * touching the UI.
     */
    private InMeetingView mInMeetingView;

    /**
     * Cached lazily by getConfApi; destroy resets it, so the next use fetches it again from the
     * SDK singleton.
     */
    private ConfApi mConfApi;

    private DataConfApi mDataConfApi;

    public DataConfHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    private ConfApi getConfApi() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    /**
     * A non-video conference returns right after the audio path, so only one of the two start
     * paths ever runs per event.
     */
    private void handleStartData() {
        HCLog.i(TAG, " enter handleStartData ");

        if (!getConfApi().isVideoConf()) {
            audioConfStartData();
            return;
        }
        videoConfStartData();
    }

    private void audioConfStartData() {
        if (mInMeetingView != null) {
            // Refreshes the conference info on the view before hiding the audio call page and
            // switching to the share page.
            ConfInfoModel confInfoModel = new ConfInfoMapper().transform(getConfApi().getConfInfo());
            mInMeetingView.updateConfInfo(confInfoModel);
            mInMeetingView.setAudioCallPageVisibility(View.GONE);
            // Share type 512 locks the screen to landscape; any other type lets the sensor decide.
            if (getDataConfApi().getShareType() == 512) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // page index of the data share view
            mInMeetingView.switchViewPage(4);
            mInMeetingView.setConfToolbarEnable(true);
            mInMeetingView.setCameraBtnVisibility(View.GONE);
        }
    }

    private void videoConfStartData() {
        if (mInMeetingView != null) {
            // Selects item 0 and refreshes the page index to 0, so the indicator matches the page
            // now shown.
            mInMeetingView.switchViewPage(2);
            mInMeetingView.setViewPageCurrentItem(0);
            mInMeetingView.refreshPageIndex(0);

            if (getDataConfApi().getShareType() == 512) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The orientation listener is switched off only in the 512 branch; the sensor
                // branch leaves it as it was.
                mInMeetingView.enableOrientationListener(false);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private void handleStopData() {
        HCLog.i(TAG, " enter handleStopData ");
        // With a null view nothing runs at all, including the ConfRouter call inside the video
        // stop path.
        if (mInMeetingView != null) {
            if (!getConfApi().isVideoConf()) {
                audioConfStopData();
                return;
            }

            videoConfStopData();
        }
    }

    private void audioConfStopData() {
        if (mInMeetingView != null) {
            // Tablets go back to sensor orientation; phones are forced back to portrait.
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mInMeetingView.switchViewPage(0);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.closePopWindow();
        }
    }

    private void videoConfStopData() {
        if (mInMeetingView != null) {
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Recorded before the page switch, so the choice below reflects the fragment that was
            // shown during sharing.
            boolean isCurrentLarge = mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment;
            mInMeetingView.switchViewPage(0);
            if (isCurrentLarge) {
                mInMeetingView.setViewPageCurrentItem(0);
            }
            // Refreshes the index from whichever item is now current: 0 if large video was shown,
            // otherwise the item left selected.
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        }
        // Sits outside the null check, but handleStopData only reaches this method when the view
        // is non-null.
        ConfRouter.returnToConf();
    }

    private void handleAsComponentLoaded() {
        HCLog.i(TAG, " handleAsComponentLoaded ");

        if (mInMeetingView != null) {
            mInMeetingView.setShareBtnEnable(true);
        }
    }

    @Override
    public DataConfApi getDataConfApi() {
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    /**
     * Each registration here must be matched by removeListener. Calling this twice without
     * removing first makes EventBus reject the second register.
     */
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        getDataConfApi().addListener(mDataConfListener);
        EventBus.getDefault().register(this);
        registerListenerService();
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        getDataConfApi().removeListener(mDataConfListener);
        EventBus.getDefault().unregister(this);
        unRegisterListenService();
    }

    @Override
    public void destroy() {
        // Only clears references; the registrations stay until removeListener runs.
        mDataConfApi = null;
        mConfApi = null;
        mInMeetingView = null;
    }

    /**
     * Only the AS-component-loaded id is handled; any other resId is ignored.
     */
    @Override
    public void viewDataChanged(int resId, Object arg) {
        // message sent when the AS component has been loaded
        if (resId == ObserverConstants.CONF_DATA_AS_COMPONENT_LOADED) {
            handleAsComponentLoaded();
        }
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_AS_COMPONENT_LOADED, this);
    }

    /**
     * Runs on the main thread, so the view calls in the start and stop paths happen on the UI
     * thread; states other than START and STOP are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState event) {
        if (event.getState() == DataShareState.State.START) {
            handleStartData();
        } else if (event.getState() == DataShareState.State.STOP) {
            handleStopData();
        }
    }

    private DataConfListener mDataConfListener = new SimpleDataConfListener() {
        @Override
        public void onAsGetCodecInfo(ConfExtendAsParamMsg confExtendAsParamMsg) {
            // A null message, or a view already cleared by destroy, ends the call before any
            // mapping is done.
            if (confExtendAsParamMsg == null || mInMeetingView == null) {
                return;
            }
            ConfDataStreamInfoModel dataCodecInfo = new ConfDataStreamInfoModelMapper().transform(confExtendAsParamMsg);
            mInMeetingView.updateDataCodecInfo(dataCodecInfo);
        }
    };
}
