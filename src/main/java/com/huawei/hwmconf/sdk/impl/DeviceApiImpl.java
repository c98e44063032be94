/*
 * Connects app-side device controls with device events from the conference engine. Outgoing calls
 * go to the TupConfSDKManager singleton or the RenderManager singleton: mic mute, orientation,
 * camera open or switch, beauty and audio route. Incoming events arrive through the DeviceCallback
 * methods once the constructor registers this object with TupConfSDKManager. Each event is
 * converted where needed, from int codes to booleans, and passed to every registered
 * DeviceListener. Each listener call is wrapped, so a RuntimeException from one listener is logged
 * and the rest are still notified.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.DeviceListener;
import com.huawei.hwmconf.sdk.model.device.DeviceCallback;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.AudioRouterConstant;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceApiImpl implements DeviceApi, DeviceCallback {
    private static final String TAG = "DeviceApiImpl";
    private Application mApplication;

    /**
     * Copy-on-write, so each notification loop walks a snapshot. A listener that adds or removes
     * itself during a loop does not raise ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DeviceListener> mDeviceListenerList;

    public DeviceApiImpl(Application application) {
        HCLog.i(TAG, " enter DeviceApiImpl " + this);
        this.mApplication = application;

        this.initialize();
    }

    private void initialize() {
        HCLog.i(TAG, " initialize ");
        mDeviceListenerList = new CopyOnWriteArrayList<>();
        // The list is created just before this registration, so it exists when the first device
        // notification arrives.
        TupConfSDKManager.getInstance().setDeviceCallback(this);
    }

    public void addListener(DeviceListener deviceListener) {
        HCLog.i(TAG, " addListener: " + deviceListener);
        // Null and duplicate listeners are ignored, so a listener added twice still receives each
        // event once.
        if (deviceListener != null && !mDeviceListenerList.contains(deviceListener)) {
            mDeviceListenerList.add(deviceListener);
        }
    }

    public void removeListener(DeviceListener deviceListener) {
        HCLog.i(TAG, " removeListener: " + deviceListener);
        // Removing a listener that was never added, or null, leaves the list unchanged.
        mDeviceListenerList.remove(deviceListener);
    }

    public void mobileOrientationChanged(int orientation) {
        HCLog.i(TAG, " mobileOrientationChanged orientation: " + orientation);
        TupConfSDKManager.getInstance().mobileOrientationChanged(orientation);
    }

    public void openCamera(boolean isOpen) {
        HCLog.i(TAG, " openCamera isOpen: " + isOpen);
        RenderManager.getIns().openCamera(isOpen);
    }

    public void setMicMute(boolean isMute) {
        HCLog.i(TAG, "setLocalMicMute isMute: " + isMute);
        TupConfSDKManager.getInstance().setMicMute(isMute);
    }

    public void openBeauty(boolean open, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " openBeauty isOpen: " + open);
        // Without a callback, the beauty setting is never applied, because the RenderManager call
        // comes after this return.
        if (callback == null) {
            return;
        }
        int result = RenderManager.getIns().openBeauty(open);
        // Zero from RenderManager counts as success. Any other value is passed on as the failure
        // code with an empty message, so a return of 5 gives onFailed(5, "").
        if (result == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result, "");
        }
    }

    public void switchCamera() {
        HCLog.i(TAG, " openCamera ");
        RenderManager.getIns().switchCamera();
    }

    public int getCameraNum() {
        return RenderManager.getIns().getCameraNum();
    }

    public void phoneStateChanged(int state) {
        TupConfSDKManager.getInstance().phoneStateChanged(state);
    }
    public void setAudioRouter(int audioRouter, HwmCallback<Integer> callback){
        HCLog.i(TAG, "Enter setAudioRouter") ;
        // Route 1 is the speaker, any other the output that the speaker switches with; the audio
        // manager only switches, so it switches when the route playing is not the one asked for.
        if ((audioRouter == 1) != (HWAudioManager.getInstance().getAudioRouter() == AudioRouterConstant.MODE_SPEAKER)) {
            HWAudioManager.getInstance().changeAudioRouter();
        }
        // The callback always gets onSuccess(0), whether or not a switch was made, and without
        // waiting for the route to change.
        if (callback != null) {
            callback.onSuccess(0);
        }
    }

    @Override
    public void onDeviceStateNotify(int deviceType, int deviceStatus) {
        HCLog.i(TAG, " onDeviceStateNotify type: " + deviceType + " status: " + deviceStatus);
        // device type: 0 mic, 1 speaker, 2 camera
        switch (deviceType) {
            case 0:
                handleMicStatusChanged(deviceStatus);
                break;
            case 1:
                handleSpeakerStatusChanged(deviceStatus);
                break;
            case 2:
                handleCameraStatusChanged(deviceStatus);
                break;
            // Unknown device types are logged above and otherwise dropped, with no listener told.
            default:
                break;
        }
    }

    @Override
    public void onDevicesHowlStatusNotify(int howlStatus) {
        HCLog.i(TAG, " onDevicesHowlStatusNotify status: " + howlStatus);
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                // Howl status 1 becomes true; every other value, including negatives, becomes
                // false.
                deviceListener.onDevicesHowlStatusNotify(howlStatus == 1 ? true : false);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
        HCLog.i(TAG, " onNetworkIndicatorLevel level: " + level);
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                deviceListener.onNetworkIndicatorLevel(level);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void handleMicStatusChanged(int micStatus) {
        HCLog.i(TAG, " handleMicStatusChanged " + micStatus);
        // Only logs and forwards; the status code is mapped to a boolean in
        // notifyMicStatusChanged.
        notifyMicStatusChanged(micStatus);
    }

    private void notifyMicStatusChanged(int micStatus) {
        // 麦克风状态上报：0静音，1非静音
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                // Status 0 becomes true and every other value false, so the listener's flag is
                // true when muted.
                deviceListener.onMicStatusChanged(micStatus == 0 ? true : false);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    public void onAudioRouteChange(boolean headet,boolean bluetooth,boolean speaker) {
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                // The three route flags go to every listener unchanged, with no logging or
                // mapping.
                deviceListener.onAudioRouteChange(headet,bluetooth,speaker);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void handleSpeakerStatusChanged(int speakerStatus) {
        HCLog.i(TAG, " handleSpeakerStatusChanged " + speakerStatus);
        notifySpeakerStatusChanged(speakerStatus);
    }

    private void notifySpeakerStatusChanged(int speakerStatus) {
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                // Speaker status stays an int for listeners, unlike mic and camera status, which
                // are reduced to booleans.
                deviceListener.onSpeakerStatusChanged(speakerStatus);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void handleCameraStatusChanged(int cameraStatus) {
        // Only status 1 reports the camera as open; any other value, including unknown codes, is
        // sent as false.
        notifyCameraStatusChanged(cameraStatus == 1 ? true:false);
    }

    private void notifyCameraStatusChanged(boolean openCamera) {
        for (DeviceListener deviceListener : mDeviceListenerList) {
            try {
                deviceListener.onCameraStatusChanged(openCamera);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }
}
