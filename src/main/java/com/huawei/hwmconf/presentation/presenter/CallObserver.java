/*
 * Bridges the SDK's call API to the conference UI for one-to-one calls. The object is a lazily
 * created singleton, and its constructor registers it as a listener on the call API. Each callback
 * then maps a call event onto shared state in ConfUIConfig and onto the ringtone, the float
 * windows, the foreground service and the audio router. An incoming call looks up the caller by
 * number to get a name, stores a CallRecordModel, and then either opens the incoming-call page or
 * starts the foreground service. When the call ends, that stored model supplies the peer's name
 * and number for the saved call record.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.constant.CallConstants;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 音视频通话服务
 *
 */
public class CallObserver implements CallListener {

    private static final String TAG = CallObserver.class.getSimpleName();

    /**
     * Marked volatile so that double-checked locking in getInstance never hands out a reference to
     * an instance that is not fully built.
     */
    private static volatile CallObserver instance;

    /**
     * 为通话接口注册CallListener回调接口实例
     */
    private CallObserver() {
        // Creating the instance is what subscribes it to call events, so getInstance must run once
        // before any callback can arrive.
        init();
    }

    /**
     * 获取CallObserver单例对象，内部使用synchronized防止重复生成实例对象
     *
     * @return CallObserver实例
     */
    public static CallObserver getInstance() {
        // The first null check skips locking on the common path. The second check, made under the
        // lock, stops two threads that both saw null from each building an instance and
        // registering twice.
        if (instance == null) {
            synchronized (CallObserver.class) {
                if (instance == null) {
                    instance = new CallObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HCLog.i(TAG, " init " + this);
        // Runs once per instance, and the singleton guarantees a single instance, so the listener
        // is added only once.
        HWMConf.getInstance().getConfSdkApi().getCallApi().addListener(this);
    }

    @Override
    public void onRefreshLocalView(boolean show) {
        // Posted sticky so that a subscriber registering after this event still receives the
        // latest show or hide state.
        EventBus.getDefault().postSticky(new LocalViewState(show));
    }

    @Override
    public void onRefreshRemoteView() {
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_REFRESH_REMOTE_VIEW, null);
    }

    /**
     * Both the success and the error path of the directory lookup end in handleIncomingCall, on
     * the main thread. Only the name differs: the directory name on success, the notify's display
     * name on error.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCallIncoming(HwmBasicNotifyInfo hwmBasicNotifyInfo) {

        // 跳转到来电页面
        HWMBizSdk.getCorporateContactInfoApi().queryUserDetailByNumber(hwmBasicNotifyInfo.getTelNum())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(corporateContactInfoModel -> {

                    // 获取来电名称放入到缓存
                    String name = hwmBasicNotifyInfo.getDisplayName();
                    // With a null lookup result the display name stays as the caller's name and
                    // beforeIncomingCall is not invoked.
                    if (corporateContactInfoModel != null) {
                        HCLog.i(TAG, " accept corporateContactInfoModel " + corporateContactInfoModel.toString());
                        name = corporateContactInfoModel.getName();
                        ConfUI.getInstance().getInMeetingDifferenceHandle()
                                .beforeIncomingCall(corporateContactInfoModel.getAccount(),
                                        hwmBasicNotifyInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO);
                    }
                    handleIncomingCall(hwmBasicNotifyInfo, name);
                }, error -> {
                    HCLog.e(TAG, " queryUserDetailByNumber error ");
                    handleIncomingCall(hwmBasicNotifyInfo, hwmBasicNotifyInfo.getDisplayName());
                });
    }

    private void handleIncomingCall(HwmBasicNotifyInfo hwmBasicNotifyInfo, String name) {
        // Fills in the SDK's peer name only when a name is known and the peer name is still empty,
        // so a name already set is never overwritten.
        if (!TextUtils.isEmpty(name) && TextUtils
                .isEmpty(HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().getPeerName())) {
            HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().setPeerName(name);
        }
        // Saved here so that handleCallEnded can later put this name and number on the call
        // record.
        ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, hwmBasicNotifyInfo.getTelNum()));
        MediaUtil.getInstance().playCallRing(false, "conf_in.wav", true);

        // api29以上在后台且无悬浮窗权限，或需要通知来电时，通过前台服务提示来电
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || ConfUIConfig.getInstance().isForeground() ||
                FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) &&
                !NotifyUtil.shouldNotifyCall(Utils.getApp())) {
            // Opens the page directly when the API level is 28 or lower, the app is in the
            // foreground, or the overlay permission is granted, and the call need not be notified.
            // Example: on API 30, in the background, without overlay permission, the else branch
            // runs instead.
            ConfRouter.actionNewIncomingCall(name, hwmBasicNotifyInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO);
        } else {
            // Stores the incoming-call model before starting the foreground service. The last flag
            // is false here.
            ConfUIConfig.getInstance().setInComingCallModel(new InComingCallModel(name, hwmBasicNotifyInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO, false));
            ForegroundServiceUtil.startForegroundService(Utils.getApp());
            // When the app's notifications are disabled, the page is opened directly as well.
            if (!NotificationManagerCompat.from(Utils.getApp().getApplicationContext()).areNotificationsEnabled()) {
                ConfRouter.actionNewIncomingCall(name, hwmBasicNotifyInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO);
            }
        }
    }

    @Override
    public void onCallConnected() {

        // 通话接通要支持去缓存设置扬声器属性
        if (HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {

            // 使用扬声器播放的时候并且设置了多路输出，则切换音频路由
            if (ConfUIConfig.getInstance().isHasOtherOutput() && ConfUIConfig.getInstance().isSpeaker()) {
                // For a video call, the route is switched only when the speaker is selected and
                // another output exists.
                HWAudioManager.getInstance().changeAudioRouter();
                HCLog.i(TAG, "is video call need switch");
            }
        } else if (ConfUIConfig.getInstance().isSpeaker()) {
            // For an audio call, the route is switched whenever the speaker setting is on.
            HWAudioManager.getInstance().changeAudioRouter();
            HCLog.i(TAG, "is audio call need switch to handset");
        }

        // Marks a call as in progress. handleCallEnded sets this back to false.
        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(true);

        // 更改通知的状态
        ConfUIConfig.getInstance().setCallOrConfConnectModel(new CallOrConfConnectModel(HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().getPeerName(), HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall(), false));
        // Started after the connect model was set just above, with the peer name and the video
        // flag read at connect time.
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
        // Hops to the main thread because the float windows and the player are handled there.
        // handleCallEnded also saves the call record on a worker thread.
        Observable.just(callInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCallEnded);
    }

    private void handleCallEnded(CallInfo callInfo) {
        HCLog.i(TAG, " onCallEnded ");

        // 停止前台服务
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());

        // 停止来电铃声的播放
        MediaUtil.getInstance().stopPlayer();

        // Copies the encryption flag onto the ended call before the global flag is reset, so the
        // saved record keeps it. Resetting it stops the value carrying over to the next call.
        callInfo.setEncryptCall(ConfUIConfig.getInstance().isEncryptCall());
        ConfUIConfig.getInstance().setEncryptCall(false);

        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
        ConfUI.getInstance().getInMeetingDifferenceHandle().afterCallEnded(callInfo);

        // When a record model was stored, its name and number replace the peer info, and the UI
        // resources are cleared before the record is saved.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
            callInfo.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            callInfo.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            ConfUIConfig.getInstance().clearConfUIResource();
        }

        // 保存呼叫记录
        Foundation.getThreadHandle().start(() -> ConfUserDaoImpl.getInstance(Utils.getApp())
                .saveCallRecord(CallRecordDaoModel.newInstance(callInfo))
                .subscribe(result -> HCLog.i(TAG, " saveCallRecord result: " + result)));
    }

    @Override
    public void onAddVideoRequest() {
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            // In audio float mode, an add-video request shows the float-window prompt with
            // argument 1.
            FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(1);
        }
    }

    @Override
    public void onDelVideoRequest() {
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            // In audio float mode, a remove-video request shows the prompt with argument 0.
            FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        }
    }

    @Override
    public void onCallSessionModify(int msgType) {
        // A msgType of 0 while the video float window is showing replaces it with an audio float
        // window. The elapsed seconds are passed along; for example, a start time 125,400 ms ago
        // gives 125.
        if (msgType == 0 && FloatWindowsManager.getInstance().isVideoFloatMode()) {
            FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());
            long duration = (System.currentTimeMillis() - HWMConf.getInstance().getConfSdkApi().
                    getCallApi().getCallInfo().getStartTime()) / 1000L;
            FloatWindowsManager.getInstance().createAudioFloatWindow(Utils.getApp(), duration);
        }

        // Only a msgType of 1 marks the call as video; every other value marks it as audio.
        ConfUIConfig.getInstance().getCallOrConfConnectModel().setVideo(msgType == 1);
        // Restarted so that the notification reflects the changed video flag.
        ForegroundServiceUtil.restartForegroundService(Utils.getApp());
    }

    /**
     * Stops the ringtone through the same player that handleCallEnded stops, on the main thread.
     */
    @Override
    public void onStopCallRingNotify() {

        // 在主线程停止来电铃声的播放
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> MediaUtil.getInstance().stopPlayer());
    }

    @Override
    public void onLowVideoBwNotify(int msgType) {
        Observable.just(msgType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLowVideoBwNotify);
    }

    private void handleLowVideoBwNotify(int msgType) {
        HCLog.i(TAG, " onLowVideoBwNotify msgType: " + msgType);
        // A msgType of 1 means the bandwidth dropped, and 2 means it recovered; any other value is
        // only logged. Each case updates the low-bandwidth flag and shows a 2000 ms toast.
        if (msgType == 1) {
            ConfUIConfig.getInstance().setLowVideoBw(true);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getApp().getResources().getString(R.string.conf_low_bw_close_camera))
                    .setmDuration(2000).setmGravity(-1)
                    .showToast();
            boolean isOpenCamera = ConfUIConfig.getInstance().isOpenCamera();
            // The backup is written even when the camera is off, so recovery reopens the camera
            // only if it was on when the bandwidth dropped.
            ConfUIConfig.getInstance().setOpenCameraBackup(isOpenCamera);
            if (isOpenCamera) {
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(false);
                ConfUIConfig.getInstance().setOpenCamera(false);
            }
        } else if (msgType == 2) {
            ConfUIConfig.getInstance().setLowVideoBw(false);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getApp().getResources().getString(R.string.conf_low_bw_end_open_camera))
                    .setmDuration(2000).setmGravity(-1)
                    .showToast();
            // Reopens the camera, and marks it open, only when it had been closed by the
            // low-bandwidth case above.
            if (ConfUIConfig.getInstance().isOpenCameraBackup()) {
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(true);
                ConfUIConfig.getInstance().setOpenCamera(true);
            }
        }
    }

    @Override
    public void onCallTransToConfNotify() {

    }

    @Override
    public void onModifyVideoResult(int result) {

    }
}
