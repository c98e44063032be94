/*
 * Runs the screen for a one-to-one audio or video call. It turns call SDK callbacks, EventBus
 * events and ConfMsgHandler notifications into updates on an InMeetingView. SDK listener callbacks
 * are re-posted to the Android main thread before the handle* methods touch the view, so
 * addListener must run before events are expected and removeListener before the helper is dropped.
 * Entry methods for incoming, outgoing, returning and CTD calls set up the page.
 * handleCallConnected and handleCallSessionModify switch between the audio and video layouts,
 * while accept, reject and end save a call record and route away. Shared state sits in the
 * ConfUIConfig singleton and a lazily created scheduler that ticks the audio call duration.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.eventbus.CallReachableEvent;
import com.huawei.hwmconf.presentation.eventbus.HideVideoState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.eventbus.NsdkEvent;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.constant.CallConstants;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallHelperImpl implements CallHelper, IViewDataObserver {
    private static final String TAG = "CallHelperImpl";
    /**
     * Cached SDK handle filled lazily by getCallApi and nulled by destroy; always read it through
     * the getter so a cleared field is fetched again.
     */
    private CallApi mCallApi;
    private DeviceApi mDeviceApi;
    private RenderApi mRenderApi;
    /**
     * Package-visible view reference that every handler checks for null, because destroy clears it
     * while callbacks, delayed posts and timer ticks may still arrive.
     */
    InMeetingView mInMeetingView;
    /**
     * Reused model for the video call header; updateCallInfo and startCallInitData overwrite its
     * name before pushing it to the view.
     */
    private CallInfoModel callInfoModel = new CallInfoModel();
    /**
     * One-thread scheduler for the audio duration tick; startTimer creates it when null, and
     * stopCallTime shuts it down and nulls it so the next start builds a fresh one.
     */
    private ScheduledExecutorService service;
    /**
     * Time of the last accepted switchToVideo request, used as a 2000 ms debounce. It starts at 0,
     * so the first request always passes, and a rejected switch resets it to 0 so the user can
     * retry at once.
     */
    private long lastTransToVideoMs = 0;

    public CallHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * Every SDK callback is wrapped in Observable.just(...).observeOn(mainThread) so the matching
     * handle* method runs on the main thread, where view calls are allowed; the callback thread
     * itself never touches the view.
     */
    private SimpleCallListener mSimpleCallListener = new SimpleCallListener() {
        @Override
        public void onCallConnected() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleCallConnected());
        }

        @Override
        public void onCallEnded(CallInfo callInfo) {
            Observable.just(callInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleCallEnded());
        }

        @Override
        public void onAddVideoRequest() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleAddVideoRequest());

        }

        @Override
        public void onDelVideoRequest() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleDelVideoRequest());
        }

        @Override
        public void onModifyVideoResult(int modifyVideoResult) {
            Observable.just(modifyVideoResult).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleModifyVideoResult(res));
        }

        @Override
        public void onCallSessionModify(int callType) {
            Observable.just(callType).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleCallSessionModify(res));
        }

        @Override
        public void onLowVideoBwNotify(int msgType) {
            Observable.just(msgType).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> handleLowVideoBwNotify(res));
        }
    };

    /**
     * Ticks once per second, with no initial delay, to refresh the audio call duration text. The
     * task runs on the scheduler thread but posts its work to the global handler, so the view is
     * only updated there.
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        service.scheduleAtFixedRate(() -> ConfMsgHandler.getInstance().getGlobalHandler()
            .post(() -> {
                // Video calls show no duration text and a missing call info has no start time, so
                // both cases skip the tick without stopping the timer.
                if (mInMeetingView == null || getCallApi().isVideoCall()) {
                    return;
                }
                if (getCallApi().getCallInfo() == null) {
                    return;
                }

                // Elapsed whole seconds since the call started: a start 125,400 ms ago gives time
                // 125400 and second 125, which DateUtil formats before the connected suffix string
                // is appended.
                long time = System.currentTimeMillis() - getCallApi().getCallInfo().getStartTime();
                long second = time / 1000;
                mInMeetingView.setAudioCallDesc(DateUtil.formatTimeFString(second) + " "
                    + Utils.getApp().getString(R.string.conf_in_connect));
            }), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdown lets an already running tick finish but schedules no more; nulling the field lets
     * startTimer create a new scheduler later.
     */
    private void stopCallTime() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * Runs when the SDK reports the call connected, and also from returnCallInitData when the
     * screen is reopened. The ringing player stops before the view null check, so the sound ends
     * even with no view.
     */
    final void handleCallConnected() {
        MediaUtil.getInstance().stopPlayer();
        if (mInMeetingView == null) {
            return;
        }
        updateCallInfo();
        mInMeetingView.setShareBtnVisibility(View.GONE);
        // Video calls announce CONF_SHOW_VIDEO_FRAME to observers, allow free rotation, and enable
        // the camera button only when ConfUIConfig does not report low video bandwidth.
        if (getCallApi().isVideoCall()) {
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_SHOW_VIDEO_FRAME, null);
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mInMeetingView.setConfToolbarEnable(true);
            mInMeetingView.enableOrientationListener(true);
            mInMeetingView.updateCameraBtn(ConfUIConfig.getInstance().isOpenCamera());
            if (ConfUIConfig.getInstance().isLowVideoBw()) {
                mInMeetingView.setCameraBtnEnable(false);
            } else {
                mInMeetingView.setCameraBtnEnable(true);
            }
        } else {
            // Audio calls start the duration timer and proximity monitoring, turn on the exit and
            // mic buttons that startCallInitData turned off while dialing, and lock phones (not
            // tablets) to portrait.
            startTimer();
            mInMeetingView.configProximityMonitoring();
            mInMeetingView.setExitBtnVisibility(View.VISIBLE);
            mInMeetingView.setMicBtnEnable(true);
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE);
            // An encrypted audio call hides the switch-to-video and participant buttons and shows
            // the encryption notice; otherwise both buttons show and the notice is cleared with an
            // empty string.
            if (ConfUIConfig.getInstance().isEncryptCall()) {
                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                mInMeetingView.showEncryptCallInfo(Utils.getApp()
                    .getString(R.string.conf_audio_encryption_connected));
            } else {
                mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
                mInMeetingView.setParticipantBtnVisibility(View.VISIBLE, false);
                mInMeetingView.showEncryptCallInfo("");
            }
        }
        // Mic and speaker buttons are synced from ConfUIConfig on both paths so they match the
        // current mute, speaker and Bluetooth state.
        mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isLocalMute());
        mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
            ConfUIConfig.getInstance().isBluetoothConnected());
    }

    /**
     * Puts the peer name from the stored call record into the video header model or the audio
     * title, chosen by the SDK's current call type. It reads getCallRecordModel() without a null
     * check, so a record must be set before a call connects or changes type.
     */
    private void updateCallInfo() {
        if (getCallApi().isVideoCall()) {
            callInfoModel.setCallName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            mInMeetingView.updateCallInfo(callInfoModel);
        } else {
            mInMeetingView.setAudioCallTitle(ConfUIConfig.getInstance().getCallRecordModel().getName());
        }
    }

    /**
     * Only msgType 1 (disable the camera button) and 2 (enable it) change anything; other values
     * are just logged.
     */
    final void handleLowVideoBwNotify(int msgType) {
        HCLog.i(TAG, " handleLowVideoBwNotify msgType: " + msgType);
        if (msgType == 1) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(false);
            }
        } else if (msgType == 2) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(true);
            }
        }

    }

    /**
     * The encryption flag is cleared before the view null check, so it is reset even after
     * destroy. Proximity monitoring is only unregistered for audio calls, matching where
     * handleCallConnected registered it.
     */
    final void handleCallEnded() {
        HCLog.i(TAG, " handleCallEnded ");
        ConfUIConfig.getInstance().setEncryptCall(false);
        if (mInMeetingView == null) {
            return;
        }
        if (!getCallApi().isVideoCall()) {
            mInMeetingView.unRegisterProximityMonitoring();
        }
        mInMeetingView.showEncryptCallInfo("");
        ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
    }

    /**
     * Asks the user whether to accept the peer's request to add video. Reject replies false;
     * accept replies true, and on success stops proximity monitoring because the call becomes
     * video. Both buttons reset the floating window prompt and dismiss the dialog.
     */
    final void handleAddVideoRequest() {
        if (mInMeetingView != null) {
            mInMeetingView.showBaseDialog(
                Utils.getApp().getString(R.string.conf_switch_to_video_tips),
                Utils.getApp().getString(R.string.conf_reject),
                (dialog, button, which) -> {
                    getCallApi().replyAddVideo(false, new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                        }

                        @Override
                        public void onFailed(int code, String desc) {
                        }
                    });
                    FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
                    dialog.dismiss();
                }, Utils.getApp().getString(R.string.conf_accept), (dialog, button, which) -> {
                    // Without audio and camera permission the accept reply is deferred to the
                    // permission callback, so the SDK hears "true" only after the request flow
                    // calls it back; the dialog is dismissed straight away either way.
                    if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                        mInMeetingView.requestPermission(
                            "AUDIO_AND_CAMERA_PERMISSION",
                            0, () -> getCallApi().replyAddVideo(true, new HwmCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer result) {
                                    if (mInMeetingView != null) {
                                        mInMeetingView.unRegisterProximityMonitoring();
                                    }
                                }

                                @Override
                                public void onFailed(int code, String desc) {
                                }
                            }));
                    } else {
                        getCallApi().replyAddVideo(true, new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (mInMeetingView != null) {
                                    mInMeetingView.unRegisterProximityMonitoring();
                                }
                            }

                            @Override
                            public void onFailed(int code, String desc) {
                            }
                        });
                    }
                    FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
                    dialog.dismiss();
                });
        }
    }

    /**
     * Any nonzero result is a refused switch: the debounce stamp is cleared so switchToVideo can
     * be sent again at once, and a centered 2000 ms toast tells the user. A result of 0 does
     * nothing here; the layout change arrives through handleCallSessionModify.
     */
    final void handleModifyVideoResult(int modifyVideoResult) {
        if (modifyVideoResult != 0) {
            lastTransToVideoMs = 0;
        }
        if (modifyVideoResult != 0 && mInMeetingView != null) {
            mInMeetingView.showToast(
                Utils.getApp().getString(R.string.conf_switch_to_video_rejected_tip),
                2000, Gravity.CENTER);
        }
    }

    /**
     * A video callType switches to the video layout. Any other value switches to the audio
     * layout, restarting the duration timer and clearing the video page.
     */
    final void handleCallSessionModify(int callType) {
        HCLog.i(TAG, " handleCallSessionModify callType: " + callType);
        if (mInMeetingView == null) {
            return;
        }

        // updateCallInfo runs first so the title goes to the page (video header or audio title)
        // that matches the call type the SDK now reports.
        updateCallInfo();
        if (callType == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO) {
            // Moving to video stops proximity monitoring, since the phone is no longer held to the
            // ear, and frees orientation.
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_SHOW_VIDEO_FRAME, null);
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.setConfToolbarEnable(true);
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setAudioCallPageVisibility(View.GONE);
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mInMeetingView.enableOrientationListener(true);
            mInMeetingView.unRegisterProximityMonitoring();
        } else {
            // Moving back to audio restarts the duration tick, which handleCallConnected only
            // started for calls that connected as audio.
            startTimer();
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
            mInMeetingView.clearVideoPage();
        }
        mInMeetingView.setShareBtnVisibility(View.GONE);
        mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isLocalMute());
        mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
            ConfUIConfig.getInstance().isBluetoothConnected());
    }

    @Override
    public CallApi getCallApi() {
        if (mCallApi == null) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    public DeviceApi getDeviceApi() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    public RenderApi getRenderApi() {
        if (mRenderApi == null) {
            mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        }
        return mRenderApi;
    }

    /**
     * Maps one menu definition onto a popup item, resolving its text, checked and unchecked label
     * resource ids through the application context and copying its id and image.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu confMenu) {
        PopWindowItem item = new PopWindowItem(Utils.getApp().getString(confMenu.getText()));
        item.setId(confMenu.getId());
        item.setItemImageRes(confMenu.getImage());
        item.setItemCheckedName(Utils.getApp().getString(confMenu.getCheckedText()));
        item.setItemUnCheckedName(Utils.getApp().getString(confMenu.getUnCheckedText()));
        return item;
    }

    @Override
    public List<PopWindowItem> getMoreItemList() {
        List<PopWindowItem> popWindowItemList = new ArrayList<>();

        if (ConfUI.getConfMenuHandle() == null) {
            return popWindowItemList;
        }

        List<IConfMenu> confMenuList = ConfUI.getConfMenuHandle().buildVideoCallMoreMenuItems();
        if (confMenuList == null) {
            return popWindowItemList;
        }

        for (IConfMenu confMenu : confMenuList) {
            popWindowItemList.add(buildPopWindowItem(confMenu));
        }

        PopWindowItem videoToAudio = new PopWindowItem(Utils.getApp().getString(R.string.conf_video));
        videoToAudio.setPopWindowItemType("CALL_CONTROL_VIDEO_TO_AUDIO");

        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<PopWindowItem> iterator = popWindowItemList.iterator();
        while (iterator.hasNext()) {
            PopWindowItem item = iterator.next();
            if (item.getId() == R.id.conf_more_menu_switch_camera) {
                // Switch camera stays only on a video call that is not in low bandwidth, has more
                // than one camera and has the camera open; for example a device reporting 1 camera
                // drops the item.
                if (!getCallApi().isVideoCall()
                    || ConfUIConfig.getInstance().isLowVideoBw()
                    || getDeviceApi().getCameraNum() <= 1
                    || !ConfUIConfig.getInstance().isOpenCamera()) {
                    iterator.remove();
                }
            }
            if (item.getId() == R.id.conf_more_menu_video_to_audio) {
                if (!getCallApi().isVideoCall()) {
                    iterator.remove();
                }
            }
            if (item.getId() == R.id.conf_more_menu_open_or_close_pip) {
                if (!getCallApi().isVideoCall()) {
                    iterator.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isOpenPip());
                }
            }
            // Beauty stays only on video calls running on Android O (API 26) or later, checked to
            // match ConfUIConfig; otherwise it is removed.
            if (item.getId() == R.id.conf_more_menu_open_or_close_beauty) {
                if (getCallApi().isVideoCall() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    item.setChecked(ConfUIConfig.getInstance().isOpenBeauty());
                } else {
                    iterator.remove();
                }
            }
            // Video-to-audio and audio-to-video are mutually exclusive by call type, so only one
            // of the two items survives.
            if (item.getId() == R.id.conf_more_menu_audio_to_video) {
                if (getCallApi().isVideoCall()) {
                    iterator.remove();
                }
            }
        }

        return popWindowItemList;
    }

    /**
     * Registers the SDK listener, the ConfMsgHandler observers and this EventBus subscriber.
     * EventBus throws if the same object registers twice, so each call must be matched by
     * removeListener before addListener is called again.
     */
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        getCallApi().addListener(mSimpleCallListener);
        registerListenerService();
        EventBus.getDefault().register(this);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        getCallApi().removeListener(mSimpleCallListener);
        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If the call has already gone, it routes away instead of accepting. On success the incoming
     * page is hidden and either the video layout (toolbar disabled until connected) or the audio
     * page is shown. The ringing player stops right after the request is sent, without waiting for
     * the result.
     */
    @Override
    public void acceptCall(boolean isVideo) {
        HCLog.i(TAG, " acceptCall isVideo: " + isVideo);
        if (getCallApi().isCallExist() == false) {
            Log.e(TAG, " acceptCall call is not exist ");
            ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }
        getCallApi().acceptCall(isVideo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " acceptCall Success ");
                if (mInMeetingView != null) {
                    mInMeetingView.setIncomingPageVisibility(View.GONE);
                    if (isVideo) {
                        mInMeetingView.switchOnlyLargeVideo();
                        mInMeetingView.setToolbarVisibility(View.VISIBLE);
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mInMeetingView.setConfToolbarEnable(false);
                        mInMeetingView.enableOrientationListener(true);
                    } else {
                        if (LayoutUtil.isTablet(Utils.getApp())) {
                            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        mInMeetingView.enableOrientationListener(false);
                        mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                        mInMeetingView.setToolbarVisibility(View.GONE);
                        mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                    }
                    mInMeetingView.setShareBtnVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        MediaUtil.getInstance().stopPlayer();
    }

    /**
     * The call info is captured before the SDK rejects the call, so the saved record and
     * afterCallEnded still see it. The peer name and number come from the stored call record when
     * one exists.
     */
    @Override
    public void rejectCall() {
        HCLog.i(TAG, " rejectCall ");
        if (getCallApi().isCallExist() == false) {
            ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }
        CallInfo callInfo = getCallApi().getCallInfo();

        // The record work runs through Foundation's thread handle: it overwrites the peer info,
        // clears the encryption flag and UI resources, then saves a CallRecordDaoModel and logs
        // the save result.
        Foundation.getThreadHandle().start(() -> {
            if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                callInfo.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                callInfo.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            }
            ConfUIConfig.getInstance().setEncryptCall(false);
            ConfUIConfig.getInstance().clearConfUIResource();
            ConfUserDaoImpl.getInstance(Utils.getApp()).saveCallRecord(CallRecordDaoModel.newInstance(callInfo)).subscribe(res -> HCLog.i(TAG, " saveCallRecord result: " + res));
        });

        getCallApi().rejectCall(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " rejectCall onSuccess ");
            }

            @Override
            public void onFailed(int code, String desc) {
                HCLog.i(TAG, " rejectCall onFailed ");
            }
        });
        // Routing away and the after-call hook do not wait for the reject callback; the UI leaves
        // the call whatever the SDK later reports.
        if (mInMeetingView != null) {
            ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
        }

        MediaUtil.getInstance().stopPlayer();
        // Marks the call info with miss reason 1 before it is passed to afterCallEnded.
        callInfo.setMissReason(1);
        ConfUI.getInstance().getInMeetingDifferenceHandle().afterCallEnded(callInfo);

    }

    /**
     * Does nothing when no view is attached, so delayed callers such as the unreachable timeout
     * must leave a view in place for the call to be ended here.
     */
    @Override
    public void endCall() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickLeaveCall mInMeetingView is null ");
            return;
        }
        CallInfo callInfo = getCallApi().getCallInfo();
        // The encryption state is copied onto the call info before the flag is cleared a few lines
        // below, so the saved record keeps it.
        callInfo.setEncryptCall(ConfUIConfig.getInstance().isEncryptCall());
        Foundation.getThreadHandle().start(() -> {
            if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                callInfo.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                callInfo.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            }

            ConfUIConfig.getInstance().clearConfUIResource();
            ConfUserDaoImpl.getInstance(Utils.getApp()).saveCallRecord(CallRecordDaoModel.newInstance(callInfo)).subscribe(res -> HCLog.i(TAG, " saveCallRecord result: " + res));
        });
        ConfUIConfig.getInstance().setEncryptCall(false);
        MediaUtil.getInstance().stopPlayer();
        // Success and failure run the same cleanup: after-call hook, audio manager out-of-call,
        // foreground service stop and call state false, then routing away. A failed hang-up still
        // leaves the screen; only success also unregisters proximity on audio calls.
        getCallApi().endCall(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " onClickLeaveCall onSuccess ");
                ConfUI.getInstance().getInMeetingDifferenceHandle().afterCallEnded(callInfo);
                HWAudioManager.getInstance().setInCall(false);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
                if (mInMeetingView != null) {
                    if (!getCallApi().isVideoCall()) {
                        mInMeetingView.unRegisterProximityMonitoring();
                    }
                    ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                HCLog.i(TAG, " onClickLeaveCall onFailed retCode: " + code + " desc: " + desc);
                ConfUI.getInstance().getInMeetingDifferenceHandle().afterCallEnded(callInfo);
                HWAudioManager.getInstance().setInCall(false);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
                if (mInMeetingView != null) {
                    ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
                }
            }
        });

    }

    /**
     * Only isAdd true does anything. The old hidden local view is removed before the RenderApi's
     * SurfaceView is added, so the container never holds two; a missing SurfaceView is logged and
     * skipped.
     */
    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " mInMeetingView or mInMeetingHelper is null ");
            return;
        }

        SurfaceView localHideVV = getRenderApi().getLocalHideView();
        if (localHideVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }
        if (isAdd) {
            mInMeetingView.removeLocalVideoHideView();
            LayoutUtil.addViewToContain(localHideVV, mInMeetingView.getLocalVideoHideView());
        }
    }

    /**
     * Refreshes the remote call index window twice, with last arguments 0 and 1, only while a call
     * exists.
     */
    private void handleRefreshRemoteView() {
        HCLog.i(TAG, " call handleRefreshRemoteView ");
        if (getCallApi().isCallExist()) {
            int mRemoteCallIndex = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallIndex();
            HWMConf.getInstance().getConfSdkApi().getRenderApi().updateVideoWindow
                (0, mRemoteCallIndex, 0);
            HWMConf.getInstance().getConfSdkApi().getRenderApi().updateVideoWindow
                (0, mRemoteCallIndex, 1);
        }
    }

    @Override
    public void switchToVideo() {
        // Debounce: with a request sent at t, a tap at t+1500 ms is ignored and one at t+2500 ms
        // is sent. The stamp is set before the SDK answers, so a quick repeat tap cannot send a
        // second request.
        if (System.currentTimeMillis() - lastTransToVideoMs > 2000L) {
            lastTransToVideoMs = System.currentTimeMillis();
            getCallApi().switchToVideo(new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) { }

                @Override
                public void onFailed(int code, String desc) { }
            });
        }
    }

    @Override
    public void switchToAudio() {
        // The video page is cleared only once the SDK confirms; on failure the page is left as is.
        getCallApi().switchToAudio(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (mInMeetingView != null) {
                    mInMeetingView.clearVideoPage();
                }
            }

            @Override
            public void onFailed(int code, String desc) {

            }
        });
    }

    /**
     * Sets up the incoming call page. A missing isVideo extra defaults to video. A network check,
     * a permission request and then an optional auto-accept follow in order, and a failed network
     * check rejects the call.
     */
    @Override
    public void incomingCallInitData(Intent intent) {
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);
        if (mInMeetingView == null) {
            return;
        }
        if (getCallApi().isCallExist() == false) {
            ConfUI.getInstance().getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            MediaUtil.getInstance().stopPlayer();
            return;
        }

        boolean isVideo = intent.getBooleanExtra("isVideo", true);
        String subject = intent.getStringExtra("subject");
        mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
        mInMeetingView.setToolbarVisibility(View.GONE);
        // On tablets the orientation is set to sensor; with magic window it is first set to
        // landscape and then to sensor.
        if (LayoutUtil.isTablet(Utils.getApp())) {
            if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        String info = isVideo ? Utils.getApp().getString(R.string.conf_incoming_video_call_desc)
            : Utils.getApp().getString(R.string.conf_incoming_audio_call_desc);
        mInMeetingView.setIncomingPage(subject, info, isVideo);
        PreMeetingCheck.getInstance().checkNetworkType(mInMeetingView.getActivity())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                if (res == false) {
                    rejectCall();
                    return;
                }

                String permission = isVideo ? "AUDIO_AND_CAMERA_PERMISSION"
                    : "AUDIO_PERMISSION";
                if (!PermissionUtil.hasPermission(permission)) {
                    handleRequirePermissions(isVideo, permission);
                } else {
                    handleAutoAccept(isVideo);
                }
            });
    }

    /**
     * When the keyguard is locked, a dialog first asks the user to unlock. Cancel rejects the
     * call, and confirm starts the permission request. Without a keyguard the request starts at
     * once, and a grant leads to handleAutoAccept.
     */
    private void handleRequirePermissions(boolean isVideo, String permission) {
        KeyguardManager km = (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_unlock_for_permission),
                Utils.getApp().getString(R.string.conf_dialog_cancle_btn_str), (dialog, button, which) -> {
                    dialog.dismiss();
                    rejectCall();
                }, Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, button, which) -> {
                    dialog.dismiss();
                    mInMeetingView.requestPermission(permission, 0,
                        () -> handleAutoAccept(isVideo));
                });
        } else {
            mInMeetingView.requestPermission(permission, 0,
                () -> handleAutoAccept(isVideo));
        }
    }

    /**
     * Reads the auto-accept setting asynchronously; when true it accepts after a 500 ms delay on
     * the global handler, otherwise the incoming page waits for the user.
     */
    private void handleAutoAccept(boolean isVideo) {
        HWMBizSdk.getPrivateConfigApi().isAutoAccept()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(res -> {
                if (res) {
                    ConfMsgHandler.getInstance().getGlobalHandler()
                        .postDelayed(() -> acceptCall(isVideo), 500);
                }
            });
    }

    /**
     * Used when the call screen is reopened: for video calls the hidden local SurfaceView is added
     * again and the large-video layout restored before the connected layout is rebuilt.
     */
    @Override
    public void returnCallInitData(Intent intent) {
        if (mInMeetingView != null && getCallApi().isVideoCall()) {
            SurfaceView localHideView = getRenderApi().getLocalHideView();
            if (localHideView != null) {
                mInMeetingView.removeLocalVideoHideView();
                LayoutUtil.addViewToContain(localHideView, mInMeetingView.getLocalVideoHideView());
            }
            mInMeetingView.switchOnlyLargeVideo();
        }
        handleCallConnected();
    }

    /**
     * Leaves the call screen while keeping the call in a floating window. It needs a connected
     * call and a view. Without overlay permission it shows a dialog that opens the permission
     * request and returns, so the user stays on the call screen.
     */
    @Override
    public void exit() {
        if (getCallApi().isCallConnected() == false) {
            HCLog.e(TAG, " exit call is not connected ");
            return;
        }
        if (mInMeetingView == null) {
            HCLog.e(TAG, " exit mInMeetingView is null ");
            return;
        }
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            if (mInMeetingView != null) {
                mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_apply_folat_win_permission_tip),
                    Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                    (dialog, button, which) -> {
                        FloatWindowsManager.getInstance().applyPermission(Utils.getApp());
                        dialog.dismiss();
                    });
            }
            return;
        }
        if (getCallApi().isVideoCall()) {
            createVideoFloatWindow();
        } else {
            createAudioFloatWindow();
        }
        mInMeetingView.goRouteMainActivity();
    }

    /**
     * Like exit, it shows the floating window but stays on the page and returns silently when any
     * check fails. Video calls also post HideVideoState(true) for subscribers.
     */
    @Override
    public void showFloatWindow() {
        if (getCallApi().isCallConnected() == false) {
            return;
        }

        if (mInMeetingView == null) {
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }
        if (!getCallApi().isVideoCall()) {
            createAudioFloatWindow();
        } else {
            createVideoFloatWindow();
            EventBus.getDefault().post(new HideVideoState(true));
        }
    }

    /**
     * Back only acts on a connected call, and then behaves like exit; while ringing or dialing it
     * does nothing here.
     */
    @Override
    public void onBackPressed() {
        if (getCallApi().isCallConnected() == false) {
            return;
        }
        exit();
    }

    /**
     * Prepares the outgoing call page; a missing isVideo extra defaults to video. For audio, the
     * exit, mic and participant buttons stay off until handleCallConnected turns them on.
     */
    @Override
    public void startCallInitData(Intent intent) {
        if (mInMeetingView == null) {
            return;
        }
        boolean isVideo = intent.getBooleanExtra("isVideo", true);
        String subject = intent.getStringExtra("subject");
        if (isVideo) {
            callInfoModel.setCallName(subject);
            mInMeetingView.updateCallInfo(callInfoModel);
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setConfToolbarEnable(false);
        } else {
            mInMeetingView.setExitBtnVisibility(View.GONE);
            mInMeetingView.setAudioCallTitle(subject);
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setMicBtnEnable(false);
            mInMeetingView.setParticipantBtnVisibility(View.GONE, false);

            String headPortraitPath = intent.getStringExtra("calleeHeadportraitPath");
            setAvatarBackground(headPortraitPath, subject);

            if (ConfUIConfig.getInstance().isEncryptCall()) {
                mInMeetingView.showEncryptCallInfo(Utils.getApp().getString(R.string.conf_audio_encryption_calling));
            } else {
                mInMeetingView.showEncryptCallInfo("");
            }
        }
        mInMeetingView.setShareBtnVisibility(View.GONE);
    }

    /**
     * Shows a CTD calling page with all call controls and the hang-up button hidden. After 3000 ms
     * it calls endCtd if a view is still attached.
     */
    @Override
    public void startCTDCallInitData(Intent intent) {
        if (mInMeetingView == null) {
            return;
        }
        String subject = intent.getStringExtra("subject");
        mInMeetingView.setAudioCallTitle(subject);
        String headPortraitPath = intent.getStringExtra("calleeHeadportraitPath");
        setAvatarBackground(headPortraitPath, subject);

        mInMeetingView.setAudioCallTitle(subject);
        mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
        mInMeetingView.setQosVisibility(View.GONE);
        mInMeetingView.setQosImgVisibility(View.GONE);
        mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
        mInMeetingView.setAudioCallDesc(R.string.conf_ctd_calling);
        mInMeetingView.setConfAudioCallToolBarVisibility(View.GONE);
        mInMeetingView.setConfHangUpBtnVisibility(View.GONE);
        mInMeetingView.seConfCtdHintVisibility(View.VISIBLE);
        mInMeetingView.setConfCtdNumberHint(intent.getStringExtra("ctdNumber"));
        mInMeetingView.setShareBtnVisibility(View.GONE);
        mInMeetingView.setConfToolbarEnable(false);
        mInMeetingView.setTransVideoBtnVisibility(View.GONE);
        mInMeetingView.setExitBtnVisibility(View.GONE);

        // new Handler() with no argument binds to the current thread's Looper, so this must run on
        // a looper thread such as the main thread.
        new Handler().postDelayed(() -> {
            if (mInMeetingView != null) {
                mInMeetingView.endCtd();
            }
        }, 3000);
    }

    /**
     * An empty path gives a null bitmap, and BitmapFactory.decodeFile also returns null for a file
     * it cannot decode, so the view must accept null.
     */
    private void setAvatarBackground(String headPortraitPath, String defaultName) {
        Bitmap bitmap = StringUtil.isEmpty(headPortraitPath) ? null
                : BitmapFactory.decodeFile(headPortraitPath);
        if (mInMeetingView != null) {
            mInMeetingView.setAvatarBackground(bitmap);
        }
    }

    /**
     * Stops the duration scheduler and drops the cached APIs, view and model. Handlers that arrive
     * later see the null view and return early.
     */
    @Override
    public void destroy() {
        stopCallTime();
        mCallApi = null;
        mDeviceApi = null;
        mInMeetingView = null;
        callInfoModel = null;
    }

    /**
     * Skipped when an audio floating window already exists, so repeated exit or background events
     * do not stack windows. The window gets the elapsed seconds, for example 90 for a call started
     * 90,400 ms ago.
     */
    private void createAudioFloatWindow() {
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
            return;
        }

        long time = System.currentTimeMillis() - getCallApi().getCallInfo().getStartTime();
        long second = time / 1000;
        FloatWindowsManager.getInstance().createAudioFloatWindow(Utils.getApp(), second);
    }

    private void createVideoFloatWindow() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
            return;
        }

        if (mInMeetingView == null) {
            return;
        }
        FloatWindowsManager.getInstance().createVideoFloatWindow(Utils.getApp(), false, false, 0);
    }

    /**
     * App background and foreground changes only matter during a connected call. Background opens
     * a floating window and foreground removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState applicationState) {
        if (getCallApi().isCallConnected() == false) {
            return;
        }
        HCLog.i(TAG, " subscribeApplicationState " + applicationState.getState());
        if (applicationState.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    /**
     * The event is sticky so one posted before registration is still delivered. It is removed
     * after handling so the same state is not replayed on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberNsdkEvent(NsdkEvent nsdkEvent) {
        // Only state 0 acts: it sets the encryption flag and shows the notice, hiding participants
        // and switch-to-video just as handleCallConnected does for encrypted calls.
        if (nsdkEvent.getEncrypVoipState() == 0) {
            ConfUIConfig.getInstance().setEncryptCall(true);
            if (mInMeetingView != null) {
                mInMeetingView.showEncryptCallInfo(Utils.getApp().getString(R.string.conf_audio_encryption_connected));
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
            }
        }
    }

    /**
     * An unreachable peer gets a notice after 1 s (a toast on video, the audio description on
     * audio) and the call is ended after 4 s if it still exists. The sticky event is removed in
     * both branches.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberCallReachableEvent(CallReachableEvent callReachableEvent) {
        if (callReachableEvent.isReachable() == false) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
                    ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(Utils.getApp().getString(R.string.conf_call_unreachable))
                        .setmDuration(3000)
                        .showToast();
                } else {
                    if (mInMeetingView != null) {
                        mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
                        mInMeetingView.setAudioCallDesc(R.string.conf_call_unreachable);
                    }
                }
            }, 1000L);

            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
                    endCall();
                }
            }, 4000L);
        }
        EventBus.getDefault().removeStickyEvent(callReachableEvent);
    }

    /**
     * Without overlay permission nothing is shown when the app goes to the background; otherwise
     * the floating window matching the call type is created.
     */
    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }
        if (!getCallApi().isVideoCall()) {
            createAudioFloatWindow();
        } else {
            createVideoFloatWindow();
        }

    }

    /**
     * Audio calls only remove their floating window. For video, rendering on index 1 is paused
     * before the floating window is removed and the fragment restores its view, then resumed, so
     * the video surface moves back into the page.
     */
    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        if (!getCallApi().isVideoCall()) {
            FloatWindowsManager.getInstance().removeAudioFloatWindow(Utils.getApp());
            return;
        }

        if (mInMeetingView == null) {
            return;
        }
        BaseFragment curFragment = mInMeetingView.getCurrentFragment();
        if (curFragment == null) {
            Log.e(TAG, " handleEnterForeground curFragment is null ");
            FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());
            return;
        }
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, false);
        FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());
        curFragment.restoreView();
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, true);
    }

    /**
     * Only CONF_REFRESH_REMOTE_VIEW is handled here, although CONF_REFRESH_LOCAL_VIEW is also
     * registered.
     */
    @Override
    public void viewDataChanged(int id, Object object) {
        // Called by ConfMsgHandler for the ids subscribed in registerListenerService.
        if (id == ObserverConstants.CONF_REFRESH_REMOTE_VIEW) {
            handleRefreshRemoteView();
        }
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        // Passes only this object, not an id, to unregister its ConfMsgHandler registrations.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // The observer ids registered here must match those handled in viewDataChanged.
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_REFRESH_REMOTE_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_REFRESH_LOCAL_VIEW, this);
    }

    final void handleDelVideoRequest() {
    }
}
