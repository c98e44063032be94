/*
 * Shows one conference video or shared-content view from the SDK render API in a draggable
 * floating window, with a second slot for the local hidden view. The constructor picks a layout,
 * reads the fixed view size and attaches the view chosen by a viewType code while rendering is
 * paused: 0 attaches a video view, 1 a new shared GL view, and 2 nothing. After addListener,
 * EventBus events for data sharing, local view and hidden video, plus SDK conference callbacks
 * moved onto the main thread, change what the remote container holds. Every change goes through
 * addViewToContain. Dragging moves the window through the WindowManager using params from
 * setParams, and a tap closes all float windows and returns to the conference.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.HideVideoState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFloatWindowView extends LinearLayout implements FloatWindowInterface {
    private static final String TAG = "VideoFloatWindowView";

    /**
     * Static, so it is shared by every instance and overwritten by each constructor. It is
     * subtracted from raw Y so positions are measured below the status bar.
     */
    private static int mStatusBarHeight;

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from the finger's screen position so
     * the window keeps the same offset under the finger while dragging.
     */
    private float xInView;

    private float yInView;

    /**
     * Latest finger position in screen coordinates, with Y corrected by the status bar height.
     */
    private float xInScreen;

    private float yInScreen;

    /**
     * Finger position at ACTION_DOWN, compared with the latest position on ACTION_UP to tell a tap
     * from a drag.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    private WindowManager mWindowManager;

    /**
     * Must be set through setParams before the first drag, because updateViewPosition writes into
     * it and passes it to the WindowManager.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * Replaced by initShareGLView and cleared by handleStopData; when non-null, updateShareGLView
     * and reloadConfView act on it.
     */
    private ConfGLView shareGLView;

    private FrameLayout remoteVideoLayout;

    private FrameLayout localVideoHideView;

    /**
     * Set by initShareGLView and reset by handleStopData and clearData; processOnlineAttendee
     * reads it so a share view is not replaced by video.
     */
    private boolean isShowDataInFloatWindow = false;

    /**
     * Set on conference connect and cleared after the first attendee update with at least two
     * entries, so the multi-stream request goes out once per connect.
     */
    private boolean isNeedSvcRequest = false;

    /**
     * Fixed size from the inflated layout, used by onLayout and handleStartData to size the
     * surface child and exposed through the getters.
     */
    private int mViewWidth;

    private int mViewHeight;

    /**
     * VideoFloatWindowView
     *
     * @param context context
     * @param isLandscape isLandScape
     * @param isSvc isSvc
     * @param viewType svc viewtype
     */
    public VideoFloatWindowView(Context context, boolean isLandscape, boolean isSvc, int viewType) {
        super(context);
        HCLog.i(TAG, "create VideoFloatWindowView " + this);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Only landscape non-SVC windows get the horizontal layout; SVC windows always use the
        // default layout.
        if (isLandscape && !isSvc) {
            LayoutInflater.from(context).inflate(R.layout.conf_video_float_layout_h, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.conf_video_float_layout, this);
        }

        localVideoHideView = findViewById(R.id.video_small_hide_float_win);
        remoteVideoLayout = findViewById(R.id.remote_video_view);
        View videoFloatView = findViewById(R.id.video_flow_window_layout);

        // Read from the layout params of the inflated root view, so these are the sizes declared
        // in the layout resource.
        mViewWidth = videoFloatView.getLayoutParams().width;
        mViewHeight = videoFloatView.getLayoutParams().height;
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());

        // Pause video rendering while the views are being attached
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, false);
        // isSvc picks the view family; for example isSvc true with viewType 0 tries the remote
        // large view first, while false with 0 uses the remote call view.
        if (!isSvc) {
            // P2P/Untagged form
            addAvcOrP2pView(viewType);
        } else {
            // SVC data for SVC type window
            addSvcView(viewType);
        }
        // Resume video rendering
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, true);
    }

    /**
     * Runs on the main thread through mSimpleConfListener. With two or more mapped attendees after
     * a connect, it sends the multi-stream request once and, unless sharing is shown, reattaches a
     * video view as viewType 0. With fewer attendees, it moves the local call view into the remote
     * container, but only if that view is already attached somewhere.
     */
    final void processOnlineAttendee(List<HwmParticipantInfo> attendeeInfoList) {
        ParticipantModelMapper participantModelMapper = new ParticipantModelMapper();
        List attendiesList = participantModelMapper.transform(attendeeInfoList);
        HCLog.i(TAG, " processOnlineAttendee: " + attendiesList.toString());
        if (attendiesList.size() >= 2) {
            if (isNeedSvcRequest) {
                startMultiStreamScanRequest();
                // If there is no sharing data stop, we need to initialize it as a videoview
                if (!isShowDataInFloatWindow) {
                    addSvcView(0);
                }
                isNeedSvcRequest = false;
            }
        } else {
            SurfaceView localView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
            if (localView != null && localView.getParent() != null) {
                addViewToContain(localView, remoteVideoLayout);
            }
        }
    }

    /**
     * Only raises the flag; the request waits for the next attendee update, where the participant
     * count is known.
     */
    final void handleConfConnected() {
        isNeedSvcRequest = true;
    }

    private void addSvcView(int viewType) {
        SurfaceView videoView = null;
        HCLog.i(TAG, "enter addSvcView viewType: " + viewType);
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        // Types 2 and unknown leave videoView null, so the final addViewToContain returns early
        // and the container keeps its current child.
        if (viewType == 0) {
            videoView = renderApi.getRemoteLargeSurfView();
            // Fall back to the local view when the remote large view is missing or not attached
            if (videoView == null || videoView.getParent() == null) {
                videoView = renderApi.getLocalCallView();
            }
        } else if (viewType == 1) {
            initShareGLView();
            videoView = shareGLView;
        } else if (viewType == 2) {
            HCLog.i(TAG, "addSvcView view type: BFCP ");
        } else {
            HCLog.e(TAG, "addSvcView unknown view type ");
        }
        addViewToContain(videoView, remoteVideoLayout);
    }

    private void addAvcOrP2pView(int viewType) {
        SurfaceView videoView = null;
        HCLog.i(TAG, "enter addAvcOrP2pView viewType: " + viewType);
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        // Unlike the SVC path, type 0 uses the remote call view and has no local-view fallback.
        if (viewType == 2) {
            HCLog.i(TAG, "[addAvcOrP2pView]: viewType is BFCP");
        } else if (viewType == 1) {
            initShareGLView();
            videoView = shareGLView;
        } else if (viewType == 0) {
            videoView = renderApi.getRemoteCallView();
        } else {
            HCLog.e(TAG, "addAvcOrP2pView unknown view type ");
        }
        addViewToContain(videoView, remoteVideoLayout);
    }

    private void initShareGLView() {
        // Dropping the reference does not detach an old share view; a later addViewToContain
        // clears it from the container.
        if (shareGLView != null) {
            shareGLView = null;
        }
        // The flag is set before the conf check, so even when conf is null the window counts as
        // showing data and shareGLView is a view with no conf bound.
        isShowDataInFloatWindow = true;
        shareGLView = new ConfGLView(Utils.getApp());
        HCLog.i(TAG, "init shareGLView shareGLView: " + shareGLView);

        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        ConfInstance conf = dataConfApi.getConfInstance();
        if (conf == null) {
            HCLog.e(TAG, "conf is null");
            return;
        }

        // The conf is bound first, the current share type applied, and the conf flushed before
        // update draws the content.
        shareGLView.setConf(conf);
        shareGLView.setViewType(dataConfApi.getShareType());
        conf.asFlush();
        shareGLView.update();
        shareGLView.setEnabled(false);
    }

    /**
     * updateShareGLView
     */
    public void updateShareGLView() {
        // Does nothing until a share view exists. The view type is refreshed before the conf
        // check, but update runs only when a conf instance is present.
        if (shareGLView != null) {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            shareGLView.setViewType(dataConfApi.getShareType());

            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }

            shareGLView.update();
        }
    }

    /**
     * reloadConfView
     */
    public void reloadConfView() {
        HCLog.i(TAG, "start reloadConfView");
        // Flushes the conf, then reattaches the share view; if it already sits in
        // remoteVideoLayout, addViewToContain only resets visibility.
        ConfInstance conf = HWMConf.getInstance().getConfSdkApi().getDataConfApi().getConfInstance();
        if (conf == null) {
            HCLog.e(TAG, "conf is null");
            return;
        }

        conf.asFlush();

        if (shareGLView != null && remoteVideoLayout != null) {
            addViewToContain(shareGLView, remoteVideoLayout);
        }
    }

    public boolean isShowDataInFloatWindow() {
        return isShowDataInFloatWindow;
    }

    /**
     * Acts only when the local call view currently sits in the remote container, which is the
     * fallback state, and then tries to put the remote large view there instead.
     */
    public void refreshView() {
        SurfaceView remoteLargeSfv;
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView localView = renderApi.getLocalCallView();
        if (localView != null && localView.getParent() != null) {
            if (remoteVideoLayout.equals(localView.getParent())) {
                remoteLargeSfv = renderApi.getRemoteLargeSurfView();
                addViewToContain(remoteLargeSfv, remoteVideoLayout);
            }
        }
    }

    // To attach the view (videoView) to the window
    private void addViewToContain(View videoView, ViewGroup videoContain) {
        HCLog.i(TAG, "enter addViewToContain videoView: " + videoView + " videoContain: " + videoContain);
        // A null view, from types 2 or unknown or a missing render view, is a no-op that leaves
        // the container as it was.
        if (videoView == null || videoContain == null) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        // The view may not be attached yet, so its parent can be null.
        ViewGroup container = (ViewGroup) videoView.getParent();
        // Hidden while it is moved and shown again at the end. There are three cases: with no
        // parent, the target is cleared and the view is added; with another parent, the target is
        // cleared, the view is removed from its old parent and then added; if it is already in the
        // target, nothing moves and only visibility changes.
        videoView.setVisibility(View.GONE);
        if (null == container) {
            HCLog.d(TAG, "null == container ");
            videoContain.removeAllViews();
            videoContain.addView(videoView);
        } else if (!container.equals(videoContain)) {
            HCLog.d(TAG, "container is not equal videoContain ");
            videoContain.removeAllViews();
            //The container is not empty, it needs to be cleared, otherwise the renderer is bound incorrectly.
            container.removeView(videoView);
            videoContain.addView(videoView);
        }
        videoContain.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        HCLog.i(TAG, "leave addViewToContain ");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Y is stored below the status bar, matching the coordinate space used for
                // mParams.y in updateViewPosition.
                yDownInScreen = event.getRawY() - mStatusBarHeight;
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                // Move the window to follow the finger.
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Tap test on the total movement. For example, down at (100,200) and up at
                // (105,207) gives deltas of 5 and 7, both under 10, so it counts as a tap. A 12 px
                // move counts as a drag and does nothing here.
                if (Math.abs(xDownInScreen - xInScreen) < 10.0f
                        && Math.abs(yDownInScreen - yInScreen) < 10.0f) {
                    HCLog.i(TAG, "userClick video float win ");
                    // On MIUI, if background pop-up permission is missing and the app is not
                    // alive, a 2000 ms toast is shown and the window stays open.
                    if (RomUtils.checkIsMiuiRom()) {
                        if (!MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())) {
                            if (!DeviceUtil.isAppAlive(Utils.getApp())) {
                                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                                        .setmText(Utils.getApp().getResources().getString(R.string.conf_apply_backgroud_popup_permission_tip))
                                        .setmDuration(2000).setmGravity(-1).showToast();
                                return true;
                            }
                        }
                    }
                    // Otherwise every float window is removed before routing back to the
                    // conference screen.
                    FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                    ConfRouter.returnToConf();
                }
                break;
            default:
                break;
        }
        // Returning true for every action consumes the gesture, so the view keeps receiving MOVE
        // and UP events.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void updateViewPosition() {
        // The window origin is the finger position minus the offset inside the view. For example,
        // raw (500,900) with a status bar of 60 and an offset of (40,30) gives x=460 and y=810;
        // intValue truncates the fraction.
        mParams.x = Float.valueOf(xInScreen - xInView).intValue();
        mParams.y = Float.valueOf(yInScreen - yInView).intValue();
        mWindowManager.updateViewLayout(this, mParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child of the remote container, and only if it is a SurfaceView, is placed
        // at the origin with the fixed width and height. super.onLayout is not called, so no other
        // child is positioned here.
        View remoteView = remoteVideoLayout.getChildAt(0);
        if (remoteView != null && remoteView instanceof SurfaceView) {
            remoteView.layout(0, 0, mViewWidth, mViewHeight);
        }
    }

    @Override
    public void clearData() {
        // Empties both containers and drops the sharing flag, so the next attendee update may
        // attach a video view again.
        if (remoteVideoLayout.getChildCount() > 0) {
            remoteVideoLayout.removeAllViews();
        } else {
            HCLog.i(TAG, "no need clearData");
        }
        localVideoHideView.removeAllViews();
        isShowDataInFloatWindow = false;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        // Pair with removeListener; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        SurfaceView localHideVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
        if (localHideVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }

        if (isAdd) {
            addViewToContain(localHideVV, localVideoHideView);
        }
    }

    /**
     * Sticky, so a state posted before registration is delivered on register. Removing it
     * afterwards stops it from being delivered again. isAdd false changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState callViewState) {
        // States other than START, STOP and RECV are ignored.
        if (callViewState.getState() == DataShareState.State.START) {
            handleStartData();
        } else if (callViewState.getState() == DataShareState.State.STOP) {
            handleStopData();
        } else if (callViewState.getState() == DataShareState.State.RECV) {
            handleRecvData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeHideVideoState(HideVideoState hideVideoState) {
        if (hideVideoState.isAdd()) {
            // A null hide view is handled by addViewToContain returning early.
            SurfaceView localHideVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
            addViewToContain(localHideVV, localVideoHideView);
        }
    }

    private void handleStartData() {
        initShareGLView();

        // The container is cleared before the new share view is attached. The view is then laid
        // out at the fixed size right away instead of waiting for onLayout, and a redraw is
        // posted.
        remoteVideoLayout.removeAllViews();
        addViewToContain(shareGLView, remoteVideoLayout);

        View remoteView = remoteVideoLayout.getChildAt(0);
        if (remoteView != null && remoteView instanceof SurfaceView) {
            remoteView.layout(0, 0, mViewWidth, mViewHeight);
        }
        postInvalidate();
    }

    private void handleStopData() {
        // Swaps the remote large view back in and forgets the share view, so later RECV events do
        // nothing until sharing starts again.
        SurfaceView remoteLargeSfv = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView();
        addViewToContain(remoteLargeSfv, remoteVideoLayout);
        isShowDataInFloatWindow = false;
        shareGLView = null;
    }

    private void handleRecvData() {
        updateShareGLView();
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getmViewHeight() {
        return mViewHeight;
    }

    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> attendeeList) {
            // Each callback is moved to the Android main thread with Observable.just plus
            // observeOn, so the view changes run on the UI thread.
            Observable.just(attendeeList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attendees -> {
                        processOnlineAttendee(attendees);
                    });
        }

        @Override
        public void onConfConnected() {
            HCLog.i(TAG, " onConfConnected ");
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isConfRefreshed -> {
                        handleConfConnected();
                    });
        }

        @Override
        public void onConfEnded(int cause) {
            super.onConfEnded(cause);
        }
    };

    /**
     * Chooses the page-notify arguments. While broadcasting, mode 1 with the watch-lock user is
     * used if isScanAfterBroadcast is set; otherwise mode 2 with the broadcast user. Without a
     * broadcast, the large-mode status is passed as the mode, with the watch-lock user only when
     * that status is 1 and 0 otherwise. The first two and last arguments never change.
     */
    public void startMultiStreamScanRequest() {

        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        HCLog.i(TAG, " startMultiStreamScanRequest largeModeStatus:" + ConfUIConfig.getInstance().getLargeModeStatus()
        + " isBroadcast:" + confApi.isBroadcast() + " isScanAfterBroadcast:" + ConfUIConfig.getInstance().isScanAfterBroadcast());

        if (confApi.isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                confApi.multiStreamPageInfoChangeNotify(
                        0, -1,
                        1, ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.multiStreamPageInfoChangeNotify(
                        0, -1,
                        2, confApi.getBroadcastUserId(), 0);
            }
        } else {
            int largeModeState = ConfUIConfig.getInstance().getLargeModeStatus();
            if (largeModeState == 1) {
                confApi.multiStreamPageInfoChangeNotify(
                        0, -1, largeModeState,
                        ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.multiStreamPageInfoChangeNotify(0, -1, largeModeState, 0, 0);
            }
        }
    }

}
