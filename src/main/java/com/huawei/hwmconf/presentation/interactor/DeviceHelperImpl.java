/*
 * Connects the device SDK (mic, camera, audio route, network signal, howling) to the in-meeting
 * view and to the shared ConfUIConfig. SDK callbacks are moved onto the Android main thread with
 * RxJava before the handle methods update the view. User actions for camera, beauty, mute, audio
 * route and picture-in-picture go to DeviceApi and are stored in ConfUIConfig. Beauty and audio
 * route are stored only after the SDK reports success. Rotation checks forward a new display
 * rotation only when it differs from the last one. Howling detection marks the mic muted and shows
 * a tip, which a 10-second timer later clears; destroy cancels that timer and drops the cached
 * references.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.OrientationEventListener;
import android.view.Surface;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.eventbus.PiPState;
import com.huawei.hwmconf.presentation.util.RecallManager;
import com.huawei.hwmconf.presentation.util.TimerUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.DeviceListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleDeviceListener;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import org.greenrobot.eventbus.EventBus;

import java.util.TimerTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class DeviceHelperImpl implements DeviceHelper {
    static final String TAG = DeviceHelperImpl.class.getSimpleName();

    InMeetingView mInMeetingView;

    private DeviceApi mDeviceApi;

    private ConfApi mConfApi;

    /**
     * Starts at -1, which is not one of the Surface rotations (0 to 3), so the first checkRotation
     * always forwards a rotation.
     */
    private int mMyVideoRotation = -1;

    /**
     * Holds at most one pending tip-clearing timer; starting a new one cancels the old first.
     */
    private TimerUtil timer = null;

    private int curOrient = 0;

    public DeviceHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    final void handleSpeakerStatusChanged(boolean isBluetoothOn, boolean isPhoneSpeakerOn) {
        HCLog.i(TAG, " handleSpeakerStatusChanged status: ");
        if (mInMeetingView != null) {
            // The view takes the phone speaker flag first and the bluetooth flag second, the
            // reverse of this method's parameter order.
            mInMeetingView.updateSpeakerBtn(isPhoneSpeakerOn, isBluetoothOn);
        }
    }

    final void handleNetworkIndicatorLevel(int networkIndicatorLevel) {
        if (mInMeetingView != null) {
            mInMeetingView.updateSignalImg(networkIndicatorLevel);
        }
    }

    final void handleMicStatusChanged(boolean muteFlag) {
        HCLog.i(TAG, " handleMicStatusChanged isMute: " + muteFlag);
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(muteFlag);
        }
    }

    final void handleCameraStatusChanged(boolean isOpen) {
        HCLog.i(TAG, " handleCameraStatusChanged isOpen: " + isOpen);
        if (mInMeetingView != null) {
            mInMeetingView.updateCameraBtn(isOpen);
        }
    }

    final void handleDevicesHowlStatusNotify(boolean isHowl) {
        // Reaching here needs both gates: the listener has already confirmed the private auto-mute
        // setting, and detection must also be enabled in ConfUIConfig.
        if (!ConfUIConfig.getInstance().isOpenHowlingDetection()) {
            return;
        }

        if (!isHowl) {
            return;
        }
        //入会人数为1时，自动静音的时候未被触发。  只在会议的时候生效
        if (getConfController().isConfExist() && getConfController().getAllParticipants().size() <= 1) {
            return;
        }
        // Updates only the view's mic button and bottom tip; the timer below clears the tip later.
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(true);
            String showStr = Utils.getApp().getString(R.string.conf_mic_mute);
            mInMeetingView.setBottomTipsParams(showStr, Constants.CONF_BOTTOM_TIPS_LEVEL.MIC_MUTE_LEVEL);
        }
        // Started even when the view is null; the timer task checks the view again before using
        // it.
        startDevicesHowlTimer();
    }

    @Override
    public void addListener() {
        getDeviceController().addListener(mSimpleDeviceListener);
    }

    @Override
    public void removeListener() {
        getDeviceController().removeListener(mSimpleDeviceListener);
    }

    @Override
    public void orientationChanged(int orientation) {
        // ignore updates while the device orientation is unknown
        if (OrientationEventListener.ORIENTATION_UNKNOWN == orientation) {
            return;
        }
        setOrientation(orientation);
    }

    @Override
    public void switchCamera() {
        getDeviceController().switchCamera();
    }

    @Override
    public void setMobileAudioRouter(int currentRoute) {
        getDeviceController().setAudioRouter(currentRoute, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer param) {
                HCLog.i(TAG, "onSuccess: ");
                // The config records speaker on only when the chosen route value is 1 and the SDK
                // reports success; on failure the config is left unchanged.
                ConfUIConfig.getInstance().setSpeaker(currentRoute == 1);
            }

            @Override
            public void onFailed(int reason, String desc) {
                HCLog.i(TAG, "onFailed: ");
            }
        });
    }

    @Override
    public void openCamera(boolean isOpen) {
        getDeviceController().openCamera(isOpen);
        // Stored right away, without waiting for any result from the device API.
        ConfUIConfig.getInstance().setOpenCamera(isOpen);
    }

    @Override
    public void openBeauty(boolean isOpen) {
        HCLog.i(TAG, " openBeauty isOpen: " + isOpen);
        getDeviceController().openBeauty(isOpen, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer param) {
                // Beauty state is saved only after the SDK confirms the change.
                ConfUIConfig.getInstance().setOpenBeauty(isOpen);
            }

            @Override
            public void onFailed(int reason, String desc) {
            }
        });
    }

    @Override
    public void setLocalMicMute(boolean mute) {
        HCLog.i(TAG, "set local mic mute: " + mute);
        // The config and the mic button are updated before the SDK call, so the UI shows the
        // requested state at once.
        ConfUIConfig.getInstance().setLocalMute(mute);
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(mute);
        }
        getDeviceController().setMicMute(mute);
    }

    @Override
    public void openPip(boolean isOpen) {
        ConfUIConfig.getInstance().setOpenPip(isOpen);
        // ConfUIConfig is updated first, then a PiPState event goes to any EventBus subscribers.
        EventBus.getDefault().post(new PiPState(isOpen));
    }

    @Override
    public void destroy() {
        mDeviceApi = null;
        mConfApi = null;
        mInMeetingView = null;
        // Cancelling here stops a pending timer task from posting a tip change after teardown.
        stopDevicesHowlTimer();
    }

    private void setOrientation(int orientation) {
        // The angle passed in is not used; checkRotation reads the rotation from the display
        // instead.
        checkRotation();
    }

    @Override
    public void checkRotation() {
        //非视频呼叫 不处理如下逻辑
        if (!getConfController().isSvcConf() && !HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            return;
        }

        if (mInMeetingView == null) {
            HCLog.e(TAG, " checkRotation mInMeetingView is null ");
            return;
        }
        // Only a change is acted on. For example, going from ROTATION_0 to ROTATION_90 stores 1,
        // tells the SDK and hides the status bar; later events that still read 1 do nothing.
        int rotation = mInMeetingView.getCurrDisplayRotation();
        if (rotation != mMyVideoRotation) {
            mMyVideoRotation = rotation;
            mobileOrientationChanged(mMyVideoRotation);

            if (mMyVideoRotation == Surface.ROTATION_90 || mMyVideoRotation == Surface.ROTATION_270) {
                mInMeetingView.setStatusBarVisibility(false);
            } else {
                mInMeetingView.setStatusBarVisibility(true);
            }
        }
    }

    private void mobileOrientationChanged(int orient) {
        HCLog.i(TAG, " mobileOrientationChanged orient " + orient);
        // The recall manager and the device API both receive the same rotation value.
        RecallManager.getInstance().setRecallOrientation(orient);
        getDeviceController().mobileOrientationChanged(orient);
    }

    private void stopDevicesHowlTimer() {
        HCLog.i(TAG, " enter stopDevicesHowlTimer ");
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    private void startDevicesHowlTimer() {
        HCLog.i(TAG, " enter startDevicesHowlTimer ");
        // Cancelling first means repeated howl events restart the 10-second window instead of
        // stacking timers.
        stopDevicesHowlTimer();
        timer = new TimerUtil("devices_howl");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the tip change is posted to the
                // global handler rather than made directly on the view.
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    if (mInMeetingView != null) {
                        mInMeetingView.setBottomTipsParams("", Constants.CONF_BOTTOM_TIPS_LEVEL.MIC_MUTE_LEVEL);
                    }
                });
            }
        }, 10 * 1000L);
    }

    /**
     * Fetched lazily from the SDK singleton and refetched after destroy clears it.
     */
    private DeviceApi getDeviceController() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    private ConfApi getConfController() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    /**
     * Each callback is wrapped in Observable.just(...).observeOn(mainThread()), so the handle
     * methods run on the UI thread whatever thread the SDK calls from.
     */
    private DeviceListener mSimpleDeviceListener = new SimpleDeviceListener() {
        @Override
        public void onMicStatusChanged(boolean muteFlag) {
            Observable.just(muteFlag)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(flag -> handleMicStatusChanged(flag));
        }

        @Override
        public void onCameraStatusChanged(boolean isOpen) {
            Observable.just(isOpen)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(open -> handleCameraStatusChanged(open));
        }

        @Override
        public void onDevicesHowlStatusNotify(boolean isHowl) {
            HCLog.i(TAG, " onDevicesHowlStatusNotify isHowling: " + isHowl);
            // The auto-mute setting is read asynchronously; if it comes back false the howl
            // notification is dropped.
            HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(autoMute -> {
                        if (!autoMute){
                            return;
                        }
                        handleDevicesHowlStatusNotify(isHowl);
                    });
        }

        @Override
        public void onNetworkIndicatorLevel(int networkIndicatorLevel) {
            Observable.just(networkIndicatorLevel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(signalLevel -> handleNetworkIndicatorLevel(signalLevel));
        }

        @Override
        public void onSpeakerStatusChanged(int status) {
            Observable.just(status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer speakerStatus) throws Exception {

                        }
                    });
        }

        @Override
        public void onAudioRouteChange(boolean hasOtherOutput, boolean isBluetoothOn, boolean isPhoneSpeakerOn) {
            Observable.just(hasOtherOutput)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean hasOtherOutput) throws Exception {
                            // All three route flags are written to ConfUIConfig before the speaker
                            // button is refreshed, so the config already holds the new state when
                            // the view redraws.
                            ConfUIConfig.getInstance().setSpeaker(isPhoneSpeakerOn);
                            ConfUIConfig.getInstance().setBluetooth(isBluetoothOn);
                            ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
                            handleSpeakerStatusChanged(isBluetoothOn, isPhoneSpeakerOn);
                        }
                    });
        }
    };
}
