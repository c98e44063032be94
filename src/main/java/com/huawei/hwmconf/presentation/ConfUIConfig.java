/*
 * Keeps the mutable state of the current call or conference UI in one lazily created singleton:
 * media toggles such as camera, picture-in-picture, mute and speaker, the sharing and watch-lock
 * targets, recording, page size, call models and the attendee list. Most members are plain getters
 * and setters. resetConfUIConfig restores the per-meeting defaults; it runs from the constructor
 * and from clearConfUIResource, which also changes the audio route, removes float windows and
 * stops recall. Fields that reset leaves alone, such as isMute, isOpenBeauty, isForeground,
 * restorePageIndex, the Bluetooth flags and attendeeList, keep their values from one meeting to
 * the next.
 */
package com.huawei.hwmconf.presentation;

import android.util.SparseArray;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.util.RecallManager;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ConfUIConfig {

    private static final String TAG = "ConfUIConfig";

    private static volatile ConfUIConfig mInstance;

    private boolean isOpenCamera;
    private boolean isOpenPip;
    /**
     * Not touched by reset, so a choice made here carries into later meetings.
     */
    private boolean isOpenBeauty = false;
    private boolean isScanAfterBroadcast = false;
    private boolean isOpenHowlingDetection;
    private boolean isMute;
    private boolean isLocalMute;
    private boolean isAnnotationStart;
    private boolean isNeedShowAnnotBtn;
    private boolean isOpenCameraBackup;
    private boolean isRecording;
    /**
     * Starts true, and reset sets it back to true.
     */
    private boolean isSpeaker = true;
    private boolean isForeground;
    private boolean isLowVideoBw;
    /**
     * Written asynchronously by reset once the private config query answers; reads before then see
     * the previous value, which is false on first creation.
     */
    private boolean isHowlingAutoMute;
    private boolean confLocked;

    /**
     * Reported by isBluetoothConnected. Reset leaves this and hasOtherOutput untouched, so
     * audio-device state outlives a meeting.
     */
    private boolean isBluetooth = false;
    private boolean hasOtherOutput = false;
    private CallRecordModel callRecordModel;
    private CallOrConfConnectModel callOrConfConnectModel;
    private InComingCallModel inComingCallModel;
    private String shareNumber;
    private String watchLockNumber;
    private String shareName;
    /**
     * Not reset; setRestorePageIndex logs every change.
     */
    private int restorePageIndex;
    /**
     * Volatile, so a write on one thread is seen by readers on another; reset returns it to 0.
     */
    private volatile int largeModeStatus = 0;
    private int pageWidth = 0;
    private int pageHeight = 0;
    private int watchLockUserId;
    /**
     * Null after reset until a map is set.
     */
    private SparseArray<HwmSvcWatchInd> watchSvcConfInfos;
    private boolean isEncryptCall = false;
    private boolean isRecall = false;
    private String deviceType;
    /**
     * Package-visible and never cleared by reset; it holds whatever list was last set.
     */
    List<HwmAttendeeInfo> attendeeList;

    /**
     * Private so that instances come only from getInstance; the defaults are applied once, at
     * creation.
     */
    private ConfUIConfig() {
        resetConfUIConfig();
    }

    /**
     * Same double-checked locking as ConfUI: the volatile field and the second check inside the
     * lock keep creation to one instance.
     */
    public static ConfUIConfig getInstance() {
        if (mInstance == null) {
            synchronized (ConfUIConfig.class) {
                if (mInstance == null) {
                    mInstance = new ConfUIConfig();
                }
            }
        }
        return mInstance;
    }

    private void resetConfUIConfig() {
        HCLog.i(TAG, " resetConfUIConfig ");
        isOpenCamera = true;
        isOpenPip = true;
        isAnnotationStart = false;
        // Strings reset to empty rather than null, so readers after a reset get empty text.
        shareNumber = "";
        shareName = "";
        isRecording = false;
        isNeedShowAnnotBtn = false;
        pageWidth = 0;
        pageHeight = 0;
        isOpenHowlingDetection = true;
        callRecordModel = null;
        watchLockNumber = "";
        this.watchLockUserId = 0;
        isLocalMute = false;
        watchSvcConfInfos = null;
        isSpeaker = true;
        isRecall = false;
        inComingCallModel = null;
        isLowVideoBw = false;
        isEncryptCall = false;
        deviceType = "";
        callOrConfConnectModel = null;
        largeModeStatus = 0;
        // The howling auto-mute setting is fetched from the private config API and stored when the
        // result arrives on the main thread. The assignment is therefore not finished when reset
        // returns, and it overwrites any setHowlingAutoMute call made before the answer arrives.
        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            isHowlingAutoMute = result;
        });
        confLocked = false;
    }

    public boolean isAnnotationStart() {
        return isAnnotationStart;
    }

    public void setAnnotationStart(boolean annotationStart) {
        isAnnotationStart = annotationStart;
    }

    public boolean isNeedShowAnnotBtn() {
        return isNeedShowAnnotBtn;
    }

    public void setNeedShowAnnotBtn(boolean needShowAnnotBtn) {
        isNeedShowAnnotBtn = needShowAnnotBtn;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public boolean isOpenPip() {
        return isOpenPip;
    }

    public void setOpenPip(boolean openPip) {
        isOpenPip = openPip;
    }

    public boolean isOpenBeauty() {
        return isOpenBeauty;
    }

    public void setOpenBeauty(boolean openBeauty) {
        isOpenBeauty = openBeauty;
    }

    public boolean isOpenHowlingDetection() {
        return isOpenHowlingDetection;
    }

    public void setOpenHowlingDetection(boolean openHowlingDetection) {
        isOpenHowlingDetection = openHowlingDetection;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isLocalMute() {
        return isLocalMute;
    }

    public void setLocalMute(boolean localMute) {
        isLocalMute = localMute;
    }

    public int getRestorePageIndex() {
        return restorePageIndex;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setRestorePageIndex(int restorePageIndex) {
        // Every change of the restore index is logged before it is stored.
        HCLog.i(TAG, " setRestorePageIndex restorePageIndex: " + restorePageIndex);
        this.restorePageIndex = restorePageIndex;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public int getLargeModeStatus() {
        return largeModeStatus;
    }

    public void setLargeModeStatus(int largeModeStatus) {
        this.largeModeStatus = largeModeStatus;
    }
    public String getWatchLockNumber() {
        return watchLockNumber;
    }

    public void setWatchLockNumber(String watchLockNumber) {
        this.watchLockNumber = watchLockNumber;
    }

    public int getWatchLockUserId() {
        return watchLockUserId;
    }

    public void setWatchLockUserId(int watchLockUserId) {
        this.watchLockUserId = watchLockUserId;
    }

    public boolean isScanAfterBroadcast() {
        return isScanAfterBroadcast;
    }

    public void setScanAfterBroadcast(boolean isScanAfterBroadcast) {
        this.isScanAfterBroadcast = isScanAfterBroadcast;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public CallRecordModel getCallRecordModel() {
        return callRecordModel;
    }

    public void setCallRecordModel(CallRecordModel callRecordModel) {
        this.callRecordModel = callRecordModel;
    }

    public boolean isOpenCameraBackup() {
        return isOpenCameraBackup;
    }

    public void setOpenCameraBackup(boolean openCameraBackup) {
        isOpenCameraBackup = openCameraBackup;
    }

    public SparseArray<HwmSvcWatchInd> getWatchSvcConfInfos() {
        return watchSvcConfInfos;
    }

    public void setWatchSvcConfInfos(SparseArray<HwmSvcWatchInd> watchSvcConfInfos) {
        this.watchSvcConfInfos = watchSvcConfInfos;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public boolean isRecall() {
        return isRecall;
    }

    public void setRecall(boolean recall) {
        isRecall = recall;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public InComingCallModel getInComingCallModel() {
        return inComingCallModel;
    }

    public boolean isLowVideoBw() {
        return isLowVideoBw;
    }

    public void setLowVideoBw(boolean lowVideoBw) {
        isLowVideoBw = lowVideoBw;
    }

    public void setInComingCallModel(InComingCallModel inComingCallModel) {
        this.inComingCallModel = inComingCallModel;
    }

    public void setAttendeeList( List<HwmAttendeeInfo> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public List<HwmAttendeeInfo> getAttendeeList() {
        return this.attendeeList;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Resets through getInstance, which returns this same singleton, and then releases the audio
     * and window resources of the ended meeting.
     */
    public void clearConfUIResource() {
        HCLog.i(TAG, " clearConfUIResource ");
        getInstance().resetConfUIConfig();
        // changeAudioRouter is called only when getAudioRouter reports a value other than 0.
        if (HWAudioManager.getInstance().getAudioRouter() != 0) {
            HWAudioManager.getInstance().changeAudioRouter();
        }
        // Float-window removal is posted to the global message handler instead of running inline,
        // so it happens on that handler's thread after this method returns.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        });
        // Any recall still in progress is stopped as the last step of the cleanup.
        RecallManager.getInstance().stopRecall();
    }

    public void setBluetooth(boolean bluetooth) {
        isBluetooth = bluetooth;
    }

    /**
     * Returns the value last given to setBluetooth; it starts false and reset does not change it.
     */
    public boolean isBluetoothConnected() {
        return isBluetooth;
    }

    public boolean isHasOtherOutput() {
        return hasOtherOutput;
    }

    public void setHasOtherOutput(boolean hasOtherOutput) {
        this.hasOtherOutput = hasOtherOutput;
    }

    public boolean isEncryptCall() {
        return isEncryptCall;
    }

    public void setEncryptCall(boolean encryptCall) {
        isEncryptCall = encryptCall;
    }

    public CallOrConfConnectModel getCallOrConfConnectModel() {
        return callOrConfConnectModel;
    }

    public void setCallOrConfConnectModel(CallOrConfConnectModel callOrConfConnectModel) {
        this.callOrConfConnectModel = callOrConfConnectModel;
    }

    public boolean isHowlingAutoMute() {
        return isHowlingAutoMute;
    }

    /**
     * Can be overwritten by the asynchronous config result if it is called after a reset but
     * before that query answers.
     */
    public void setHowlingAutoMute(boolean howlingAutoMute) {
        isHowlingAutoMute = howlingAutoMute;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    /**
     * Reset sets this back to false, so each meeting starts unlocked.
     */
    public void setConfLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }
}
