/*
 * Presenter for a large-and-small video screen. It places the render SDK's SurfaceViews into the
 * view's remote (large) and local (small) containers, based on whether a point-to-point call is
 * connected and how many participants are online. It also asks the conference API for multi-stream
 * pages when a two-pane layout appears. onCreate registers it with EventBus, ConfMsgHandler and a
 * conference listener, and onDestroy undoes all three. Views are built once the page is both
 * visible and created. The fields attendCount, isFirstDataChange and isLargeAndSmallLayout record
 * whether the two-pane layout and its scan have been done; a recall notification resets them.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.eventbus.PiPState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargeVideoPresenter implements FragmentPresenter, IViewDataObserver {
    private LargeVideoView mLargeVideoView;
    private static final String TAG = "LargeVideoPresenter";
    /**
     * Held for the whole of addRenderToContain, so that two rearrangements cannot interleave their
     * pausing of rendering and moving of surfaces between containers.
     */
    private final Object RENDER_CHANGE_LOCK = new Object();
    /**
     * Set at the end of onCreateView and cleared in onDestroy. It lets setUserVisibleHint build
     * the views when visibility arrives after the view was created.
     */
    private boolean isCreateViewFinished = false;
    /**
     * Volatile because it is written by setUserVisibleHint and read in onCreateView.
     */
    private volatile boolean mUserVisibleHint = false;
    /**
     * Set by onActivityCreated and cleared by onDestroy; it is the second gate that
     * setUserVisibleHint accepts.
     */
    private boolean isViewInitFinished = false;
    /**
     * Last known number of online participants; 1 means only the local user. setAttendCount
     * compares the old value with the new one to detect a change from 1 to 2.
     */
    private int attendCount = 1;
    /**
     * True once setAttendCount has put the remote large surface and the local small surface in
     * place; it stops that layout from being rebuilt until the count falls to 1.
     */
    private volatile boolean isLargeAndSmallLayout = false;
    /**
     * True until the count first reaches 2 or more. It gates the one-time layout and scan, and is
     * re-armed when the count drops to 1 or a recall arrives.
     */
    private boolean isFirstDataChange = true;

    /**
     * Number and name shown on the large pane, set only by setLargeVideoName; updateLargeVideoName
     * matches participants against this number.
     */
    private String mLargeVideoNumber = "";
    private String mLargeVideoName = "";

    /**
     * Added to the conference API in onCreate and removed in onDestroy; only the recall callback
     * is overridden.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int reson) {
            handleRecallNotify();
        }
    };
    /**
     * Restores the initial counters, so the next count of two or more rebuilds the two-pane layout
     * and starts a new scan.
     */
    private void handleRecallNotify() {
        attendCount = 1;
        isFirstDataChange = true;
        isLargeAndSmallLayout = false;
    }

    public LargeVideoPresenter(LargeVideoView largeVideoView) {
        HCLog.i(TAG," new " + this);
        this.mLargeVideoView = largeVideoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 页面创建，注册监听
        registerListenerService();
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : " + isViewInitFinished  + " isVisibleToUser: " + isVisibleToUser
                + " isCreateViewFinished = " + isCreateViewFinished);
        // Builds when the page is visible and either the activity or the view is ready. The
        // boolean from initViews is ignored here, so this path never starts a multi-stream scan.
        if ((isViewInitFinished && mUserVisibleHint) || (isCreateViewFinished && mUserVisibleHint)) {
            initViews();
        }
    }

    /**
     * 初始化大画面和小画面的视频视图
     * @return 是否为大小画面布局（需要发起多流扫描）
     */
    private boolean initViews() {
        HCLog.i(TAG, " enter initViews ");

        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();

        // All three remote surfaces are detached from their current parents first. A View can have
        // only one parent, so adding one that is still attached elsewhere would throw.
        SurfaceView firstSurfaceView = renderApi.getRemoteFirstSurfView();
        SurfaceView secondSurfaceView = renderApi.getRemoteSecondSurfView();
        SurfaceView thirdSurfaceView = renderApi.getRemoteThirdSurfView();

        if (firstSurfaceView != null) {
            ViewGroup viewGroup = (ViewGroup) firstSurfaceView.getParent();
            if (viewGroup != null) {
                HCLog.i(TAG, " viewGroup1.removeAllViews();");
                viewGroup.removeAllViews();
            }
        }
        if (secondSurfaceView != null) {
            ViewGroup viewGroup = (ViewGroup) secondSurfaceView.getParent();
            if (viewGroup != null) {
                HCLog.i(TAG, " viewGroup2.removeAllViews();");
                viewGroup.removeAllViews();
            }
        }
        if (thirdSurfaceView != null) {
            ViewGroup viewGroup = (ViewGroup) thirdSurfaceView.getParent();
            if (viewGroup != null) {
                HCLog.i(TAG, " viewGroup3.removeAllViews();");
                viewGroup.removeAllViews();
            }
        }

        // The surfaces are already detached at this point, but with no view there is nothing to
        // attach them to, so no scan is requested.
        if (mLargeVideoView == null) {
            return false;
        }
        // In a point-to-point call, the remote call view goes large and the local view small (mode
        // 0). No scan is needed, so it returns false before the orientation notice.
        if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()) {
            SurfaceView localCallView = renderApi.getLocalCallView();
            SurfaceView remoteCallView = renderApi.getRemoteCallView();
            addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localCallView, mLargeVideoView.getRemoteVideoLayout(), remoteCallView,0);

            //悬浮窗打开，才显示本地的小画面，否则不显示
            if (ConfUIConfig.getInstance().isOpenPip()) {
                setLocalVideoVisibility(View.VISIBLE);
            } else {
                setLocalVideoVisibility(View.GONE);
            }

            // 动态调整远端Videoview的zoder，保证摄像头在上面
            int remoteWindowIndex = renderApi.getRemoteCallIndex();
            int localWindowIndex = renderApi.getLocalCallIndex();
            // The last argument orders the windows, with remote at 1 and local at 2, matching the
            // overlay flags addRenderToContain sets so the camera preview stays on top.
            renderApi.updateVideoWindow(0, remoteWindowIndex, 1); // zorder远端在下面
            renderApi.updateVideoWindow(1, localWindowIndex, 2);

            return false;
        }

        // A null or empty list counts as one participant. Example: three online participants give
        // attendCount 3, which takes the two-pane branch and returns true.
        List<HwmParticipantInfo> mWaterList = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (mWaterList == null || mWaterList.size() == 0) {
            attendCount = 1;
        } else {
            attendCount = mWaterList.size();
        }

        boolean isLargeLayout = false;
        //判断成员数量在1以内，此时本地视频占满屏幕，不显示本地小画面。
        if (attendCount < 2) {
            HCLog.i(TAG, " localView in remote layout ");

            // Alone in the meeting, the local camera fills the large container. If video is not
            // initialized, it returns before the orientation listener is enabled.
            if (!renderApi.isVideoInit()) {
                HCLog.e(TAG, "video is not init");
                return false;
            }
            SurfaceView localView = renderApi.getLocalCallView();
            int localWindowIndex = renderApi.getLocalCallIndex();
            renderApi.updateVideoWindow(1, localWindowIndex, 2);

            LayoutUtil.addViewToContain(localView, mLargeVideoView.getRemoteVideoLayout());
            mLargeVideoView.setNameVisibility(View.GONE);
        } else {
            // Marks the first data change as consumed, so a later setAttendCount with two or more
            // participants does not redo the layout and scan.
            isFirstDataChange = false;
            // 成员不少于两人时，本地展示在小画面，聚焦者展示在大画面

            // 添加远端视频视图到放到大画面。添加本地视频到小画面
            SurfaceView localView = renderApi.getLocalCallView();
            SurfaceView largeView = renderApi.getRemoteLargeSurfView();
            addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localView, mLargeVideoView.getRemoteVideoLayout(), largeView,0);

            //悬浮窗打开，才显示本地的小画面，否则不显示
            if (!ConfUIConfig.getInstance().isOpenPip()) {
                setLocalVideoVisibility(View.GONE);
            } else {
                setLocalVideoVisibility(View.VISIBLE);
            }
            // A true return tells onCreateView to start a multi-stream scan.
            isLargeLayout = true;
        }
        // Reached only by the conference paths that did not return early; it asks the observers to
        // enable orientation handling.
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_ENABLE_ORIENTATION_LISTENER, true);
        return isLargeLayout;
    }

    /**
     * @brief:根据visibility设置本地小画面和本地摄像头的展示和隐藏
     * @param visibility 控制展示和隐藏标志
     */
    private void setLocalVideoVisibility(int visibility) {
        // Applies the same visibility to the view's small container and to the SDK's local
        // surface. The surface is null-checked because the render API may return null.
        if (mLargeVideoView != null) {
            mLargeVideoView.setLocalVideoVisibility(visibility);
        }
        SurfaceView localView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
        if (localView != null) {
            localView.setVisibility(visibility);
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onActivityCreated ");
        // Together with a visible hint, this lets setUserVisibleHint build the views.
        isViewInitFinished = true;
    }

    @Override
    public void onCreateView() {
        HCLog.i(TAG,  " enter onCreateView mUserVisibleHint: " + mUserVisibleHint);
        // Short-circuit order matters: initViews runs only when visible, and a scan starts only if
        // it built the two-pane layout. The created flag is set afterwards either way.
        if (mUserVisibleHint && initViews()) {
            startMultiStreamScanRequest();
        }
        isCreateViewFinished = true;
    }

    /**
     * @brief:屏幕方向监听
     * @param newConfig 屏幕方向信息
     */
    public void onConfigurationChanged(Configuration newConfig) {
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        onOrientationChange(newConfig.orientation);
    }

    /**
     * @brief:调整给小画面的微调大小
     * @param orientation 屏幕方向信息
     */
    public void onOrientationChange(int orientation) {
        if (mLargeVideoView == null) {
            return;
        }
        // The two dimensions are swapped by orientation. In landscape the small pane is wide
        // (width from conf_dp_144, height from conf_dp_81); in portrait those values are exchanged
        // so the pane is tall.
        int height = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_81);
        int width  = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_144);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLargeVideoView.getLocalVideoLayoutParams();
        if (layoutParams != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = height;
                layoutParams.width = width;
            } else {
                layoutParams.height = width;
                layoutParams.width = height;
            }
            mLargeVideoView.setLocalVideoLayoutParams(layoutParams);
        }
    }
    @Override
    public void onDestroy() {
        HCLog.i(TAG, "enter onDestroy ");
        // 页面销毁
        isViewInitFinished = false;
        isCreateViewFinished = false;
        // Mirrors registerListenerService and the listener added in onCreate, so each onCreate
        // needs a matching onDestroy.
        unRegisterListenService();
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    @Override
    public void showOrHideToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE, null);
    }

    @Override
    public void viewDataChanged(int notifyCode, Object data) {
        // Handles the four codes registered in registerListenerService. For CONF_SET_ATTENDEE,
        // data that is not an Integer, including null, is ignored.
        switch (notifyCode) {
            case ObserverConstants.CONF_SHOW_VIDEO_FRAME:
                handleShowVideoFrame();
                break;
            case ObserverConstants.CONF_VIDEO_FRAGMENT_UPDATE_NAME:
                updateLargeVideoName();
                break;
            case ObserverConstants.CONF_SET_ATTENDEE:
                if (data instanceof Integer) {
                    setAttendCount((Integer) data);
                }
                break;
            case ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW:
                if (mLargeVideoView != null) {
                    mLargeVideoView.removeSurfaceView();
                }
                break;
            default:
                break;
        }
    }

    public void restoreView() {
        HCLog.i(TAG, " restoreView ");
        SurfaceView remoteView = null;
        // Picks the surface for the large container: the remote call view in a call, the local
        // view when the cached count is 1, and otherwise the large surface in an SVC conference or
        // the remote call view.
        if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()) {
            remoteView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallView();
        } else if (attendCount == 1) {
            remoteView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
        } else {
            if (HWMConf.getInstance().getConfSdkApi().getConfApi().isSvcConf()) {
                remoteView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView();
            } else {
                remoteView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallView();
            }
        }
        // Only the first child is compared. If it is already the chosen surface, nothing is
        // re-added.
        View remoteChildView = mLargeVideoView.getRemoteVideoLayout().getChildAt(0);
        // 如果存在view不重复添加
        if (remoteChildView != null && remoteChildView == remoteView) {
            remoteView = null;
        }
        if (remoteView != null) {
            LayoutUtil.addViewToContain(remoteView, mLargeVideoView.getRemoteVideoLayout());
        }
    }

    /**
     * @brief:添加大小视频的renderView
     */
    private void handleShowVideoFrame() {
        HCLog.i(TAG, "call handleShowVideoFrame ");

        // Same arrangement as the call branch of initViews, but the local pane is always shown
        // here, whatever the PiP setting.
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        if (!renderApi.isVideoInit()) {
            HCLog.e(TAG, "video is not init");
            return;
        }

        SurfaceView localView = renderApi.getLocalCallView();
        SurfaceView remoteView = renderApi.getRemoteCallView();
        addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localView, mLargeVideoView.getRemoteVideoLayout(), remoteView,0);

        // 展示本地小画面和摄像头
        setLocalVideoVisibility(View.VISIBLE);

        // 动态调整远端Videoview的zoder，保证摄像头在上面
        int remoteWindowIndex = renderApi.getRemoteCallIndex();
        int localWindowIndex = renderApi.getLocalCallIndex();
        renderApi.updateVideoWindow(0, remoteWindowIndex, 1); // zorder远端在下面
        renderApi.updateVideoWindow(1, localWindowIndex, 2);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        // EventBus delivers the two @Subscribe methods below, and ConfMsgHandler delivers
        // viewDataChanged for the registered codes.
        EventBus.getDefault().unregister(this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // EventBus throws if the same subscriber registers twice, so this must not run again
        // before unRegisterListenService.
        EventBus.getDefault().register(this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_SET_ATTENDEE, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_VIDEO_FRAGMENT_UPDATE_NAME, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_SHOW_VIDEO_FRAME, this);
    }

    public void onDoubleTap() {
        WatchInfoModel watchInfoModel = new WatchInfoModel();
        // Mode 0 is sent as a watch request; whichever observer handles CONF_HANDLE_WATCH acts on
        // it.
        watchInfoModel.setMode(0);
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_HANDLE_WATCH, watchInfoModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPipState(PiPState pipState) {
        SurfaceView localView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();

        // 动态控制本地的显示和隐藏
        setLocalVideoVisibility(pipState.isOpen() ? View.VISIBLE : View.GONE);

        if (localView != null) {
            localView.setVisibility(pipState.isOpen() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sticky, so the last posted ToolbarState arrives immediately on registration and the small
     * pane's margin is right from the start.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState toolbarState) {
        onToolbarVisibilityChanged(toolbarState.isShow());
    }

    /**
     * @brief:根据toolbar状态控制本地的摄像头位置
     * @param isShowToolbar 根据isShowToolbar设置本地小画面的位置
     */
    private void onToolbarVisibilityChanged(boolean isShowToolbar) {
        if (mLargeVideoView == null) {
            return;
        }
        mLargeVideoView.updateNamePosition(isShowToolbar);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLargeVideoView.getLocalVideoLayoutParams();
        // The small pane's bottom margin moves with the toolbar: the conf_dp_58 offset when the
        // toolbar is shown, conf_dp_8 when hidden.
        int topOffset = isShowToolbar ? Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_58) : Utils
            .getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_8);
        if (layoutParams != null) {
            layoutParams.bottomMargin = topOffset;
            mLargeVideoView.setLocalVideoLayoutParams(layoutParams);
        }
    }

    public void showLoaclAndRemoteLyaout() {
    }

    public void addRenderToContain(ViewGroup local, SurfaceView localView, ViewGroup contain,
                                    SurfaceView largeView, int mode) {
        // Rendering is switched off with argument 3 before surfaces move and switched back on at
        // both exits, including the early return.
        synchronized (RENDER_CHANGE_LOCK) {
            RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
            renderApi.controlRenderVideo(3,false);

            // Both containers are cleared even when a view is null. On that early return they stay
            // empty and rendering is resumed before returning.
            local.removeAllViews();

            contain.removeAllViews();
            HCLog.i(TAG, "addRenderToContain RenderChangeMode : " + mode);
            // If either surface is null, both containers are left empty; nothing is attached.
            if (localView == null || largeView == null) {
                HCLog.e(TAG, "localVV is null or remoteVV is null ");
                HCLog.i(TAG, "localVV : " + localView + ", largeVV : " + largeView);
                renderApi.controlRenderVideo(3,true);
                return;
            }

            // Mode 0 puts largeView in contain and localView as an overlay in local. Mode 1 swaps
            // them. Any other mode puts only localView in contain. Every caller here passes 0.
            if (mode == 0) {
                // 远端在大画面，本地在小画面
                largeView.setZOrderMediaOverlay(false);
                localView.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(largeView, contain);
                LayoutUtil.addViewToContain(localView, local);
            } else if (1 == mode) {
                // 本地在大画面，远端在小画面
                localView.setZOrderMediaOverlay(false);
                largeView.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(localView, contain);
                LayoutUtil.addViewToContain(largeView, local);
            } else {
                localView.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(localView, contain);
            }
            renderApi.controlRenderVideo(3,true);
        }
    }

    public void startMultiStreamScanRequest() {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        HCLog.i(TAG, " startMultiStreamScanRequest largeModeStatus:" +
                ConfUIConfig.getInstance().getLargeModeStatus() +
                " isBroadcast:" + confApi.isBroadcast() +
                " isScanAfterBroadcast:" + ConfUIConfig.getInstance().isScanAfterBroadcast());
        // While broadcasting, it locks onto the watch-locked user (argument 1) when
        // scan-after-broadcast is set, otherwise onto the broadcaster (argument 2).
        if (confApi.isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                confApi.multiStreamPageInfoChangeNotify(0, -1,
                        1,
                        ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.multiStreamPageInfoChangeNotify(0, -1,
                        2,
                        confApi.getBroadcastUserId(), 0);
            }
        } else {
            // Without a broadcast, the configured large mode is passed on, with the watch-locked
            // user only when the mode is 1 and 0 otherwise. Example: mode 1 and lock user 5 give
            // (0, -1, 1, 5, 0).
            int largeMode = ConfUIConfig.getInstance().getLargeModeStatus();
            if (largeMode == 1) {
                confApi.multiStreamPageInfoChangeNotify(0, -1,
                        largeMode,
                        ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.multiStreamPageInfoChangeNotify(0, -1,
                        largeMode,
                        0, 0);
            }
        }
    }

    /**
     * @brief:根据号码更新大画面的姓名
     */
    private void updateLargeVideoName() {
        List<HwmParticipantInfo> mWaterList = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (mWaterList == null || mWaterList.size() == 0) {
            return;
        }
        int size = mWaterList.size();
        // Stops at the first participant whose number equals the stored one, and calls
        // setLargeVideoName only when that participant's name has changed. An empty list changes
        // nothing.
        for (int i = 0; i < size; i++) {
            HwmParticipantInfo item = mWaterList.get(i);
            if (item != null && item.getNumber().equals(mLargeVideoNumber)) {
                if (!item.getName().equals(mLargeVideoName)) {
                    setLargeVideoName(item.getName(), item.getNumber());
                }
                break;
            }
        }
    }

    /**
     * @brief:记录成员数量，根据小画面、大画面展示，更新画面内容
     * @param attendCount 成员数量
     */
    public void setAttendCount(int attendCount) {
        HCLog.i(TAG, " setAttendCount isLargeAndSmallLayout: " + isLargeAndSmallLayout
                + " attendCount : " + attendCount + " isFirstDataChange: " + isFirstDataChange);
        if (mLargeVideoView == null) {
            return;
        }
        // The previous count is kept before it is overwritten, for the 1-to-2 check at the end.
        int currentCount = this.attendCount;
        this.attendCount = attendCount;
        boolean isScan = false;

        // First arrival at two or more builds the two-pane layout once, and scans only if
        // LargeVideoFragment is current. Example: counts 1 then 3 build, scan and clear the flag;
        // 4 then does nothing; 1 re-arms it.
        if (isFirstDataChange && this.attendCount >= 2) {
            RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();

            // 成员不少于两人时，本地展示在小画面，聚焦者展示在大画面
            if (!isLargeAndSmallLayout && mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment) {
                // 添加远端视频视图到放到大画面。添加本地视频到小画面
                SurfaceView localView = renderApi.getLocalCallView();
                SurfaceView largeView = renderApi.getRemoteLargeSurfView();
                addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localView, mLargeVideoView.getRemoteVideoLayout(), largeView,0);

                //悬浮窗打开，才显示本地的小画面，否则不显示
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    mLargeVideoView.setLocalVideoVisibility(View.VISIBLE);
                } else {
                    // With PiP closed, the local surface is hidden as well as its container.
                    mLargeVideoView.setLocalVideoVisibility(View.GONE);
                    if (localView != null) {
                        localView.setVisibility(View.GONE);
                    }
                }
                isLargeAndSmallLayout = true;
                HCLog.i(TAG, " showLocalAndRemoteLayout ");
            }

            if (mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment) {
                HCLog.i(TAG, " firstly attendCount >= 2, sendLargeVideoScanRequest is called");
                startMultiStreamScanRequest();
            }
            // Both flags are set even if the current fragment was not LargeVideoFragment, so the
            // first block is skipped for later counts until the count returns to 1.
            isFirstDataChange = false;
            isScan = true;
        }

        //判断成员数量在1以内，此时本地视频占满屏幕，不显示本地小画面。
        if (attendCount == 1) {
            SurfaceView localView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
            // The local surface is re-added only when the large container is not already its
            // parent.
            if (localView != null && mLargeVideoView.getRemoteVideoLayout() != null &&
                    !mLargeVideoView.getRemoteVideoLayout().equals(localView.getParent())) {
                LayoutUtil.addViewToContain(localView, mLargeVideoView.getRemoteVideoLayout());
            }
            // Re-arms the one-time layout and scan for the next time the count reaches two.
            isLargeAndSmallLayout = false;
            isFirstDataChange = true;
            mLargeVideoView.setLocalVideoVisibility(View.GONE);
            mLargeVideoView.setNameVisibility(View.GONE);
        }
        // A change from 1 to 2 scans here only when the first block did not already scan during
        // this call.
        if (currentCount == 1 && attendCount == 2 && !isScan) {
            startMultiStreamScanRequest();
        }
    }

    /**
     * @brief:设置大画面的姓名和展示状态
     * @param confName 成员名字
     * @param confNumber 成员编号
     */
    private void setLargeVideoName(String confName, String confNumber) {
        // Name and number are passed through StringUtil.formatString before being logged.
        HCLog.i(TAG, " setLargeVideoName confName: " + StringUtil.formatString(confName) + " confNum: "
                + StringUtil.formatString(confNumber));
        showLoaclAndRemoteLyaout();
        // Stored so that updateLargeVideoName can detect a later rename of this participant.
        mLargeVideoNumber = confNumber;
        mLargeVideoName   = confName;
        if (mLargeVideoView != null) {
            mLargeVideoView.setConfName(confName);
            mLargeVideoView.setNameVisibility(View.VISIBLE);
        }
    }

    /**
     * @brief:设置默认远端图片显示状态
     * @param confNumberVisible true为展示，false为隐藏
     */
    private void showDefaultRemoteImg(boolean confNumberVisible) {
        if (mLargeVideoView != null) {
            // true shows the default remote image and false hides it.
            mLargeVideoView.setDefaultRemoteImgVisibility(confNumberVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param hwmSvcWatchIndList 当前watch成员信息列表，取第一个成员设置大画面
     * @brief 处理watch回调，设置大画面基本信息
     */
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchIndList) {
        if (hwmSvcWatchIndList == null || hwmSvcWatchIndList.size() == 0) {
            HCLog.i(TAG, " processWatchInd hwmSvcWatchIndList is empty ");
            return;
        }
        // Only the first watch entry sets the large pane. The default image is shown only when its
        // number equals a fixed string, compared ignoring case; a null number hides it.
        HwmSvcWatchInd svcWatchInd = hwmSvcWatchIndList.get(0);
        String confName = svcWatchInd.getConfName();
        String confNumber = svcWatchInd.getNumber();
        setLargeVideoName(confName, confNumber);
        showDefaultRemoteImg("M0T0".equalsIgnoreCase(confNumber));
    }
}
