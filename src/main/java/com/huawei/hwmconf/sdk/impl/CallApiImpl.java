/*
 * Keeps the current call in mCallService, which startCall or onCallIncoming creates and which
 * rejectCall, endCall, onCallEnded and the transfer-to-conference callbacks clear. App requests
 * such as accept, reject, end, media switches and transfer to a conference go to that service, and
 * SDK callbacks, received because initialize registers this object, go to every registered
 * CallListener. Each request reports through its HwmCallback: -1 when there is no call (for
 * startCall, when one already exists), the service's nonzero code on failure, or 0 on success.
 * Status queries answer false or null while no call exists. Each listener call is wrapped so a
 * RuntimeException from one listener is logged and the others still run.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmCallRecordInfo;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.constant.CallConstants;
import com.huawei.hwmconf.sdk.model.call.CallCallback;
import com.huawei.hwmconf.sdk.model.call.CallService;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class CallApiImpl implements CallApi, CallCallback {
    private static final String TAG = "CallApiImpl";

    private Application mApplication;

    /**
     * A copy-on-write list, so each dispatch loop iterates a snapshot and listeners may add or
     * remove themselves during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallListener> mCallListenerList;

    /**
     * Volatile because it is written from app-facing request methods and from SDK callbacks; null
     * means no call is in progress.
     */
    private volatile CallService mCallService = null;

    /**
     * Because initialize registers this object with the SDK, call callbacks may arrive as soon as
     * the constructor returns.
     */
    public CallApiImpl(Application appContext) {
        HCLog.i(TAG, " enter CallApiImpl " + this);
        mApplication = appContext;
        initialize();
    }

    /**
     * Copies the bundled default camera image to the configured path only when no file is there
     * yet. An IOException is logged and leaves the file absent, so a later run tries the copy
     * again. The stream is closed in finally whether or not the copy succeeded.
     */
    private void importDefaultVideoImg(Context context) {
        HCLog.i(TAG, " enter importDefaultVideoImg ");
        InputStream istr = null;
        try {
            String videoImgPath = ConfConfig.getDefaultVideoImagePath(context);
            File defaultCdcdefaultFile = new File(videoImgPath);
            if (defaultCdcdefaultFile.exists()) {
                HCLog.i(TAG, " file exists");
                return;
            }

            AssetManager am = context.getAssets();
            istr = am.open("default_camera.bmp");
            FileUtil.copyAssetsImg(istr, videoImgPath);
        } catch (IOException e) {
            HCLog.e(TAG, " Progress get an IOException." + e);
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    HCLog.e(TAG, " importDefaultVideoImg IOException: " + e.toString());
                }
            }
        }
    }

    /**
     * The listener list is created before registering as the SDK callback, so a callback arriving
     * right away iterates an existing list rather than null. The image copy runs on a Foundation
     * thread and takes its context from Utils.getApp(), not from mApplication.
     */
    private void initialize() {
        HCLog.i(TAG, " initialize ");
        mCallListenerList = new CopyOnWriteArrayList<>();
        TupConfSDKManager.getInstance().setCallCallback(this);
        Foundation.getThreadHandle().start(() -> importDefaultVideoImg(Utils.getApp()));
    }

    @Override
    public void addListener(CallListener callListener) {
        HCLog.i(TAG, " addListener: " + callListener);
        // Null and already-registered listeners are ignored, so each listener receives each event
        // once.
        if (callListener != null && !mCallListenerList.contains(callListener)) {
            mCallListenerList.add(callListener);
        }
    }

    @Override
    public void removeListener(CallListener callListener) {
        HCLog.i(TAG, " removeListener: " + callListener);
        // Removing a listener that is not registered, or null, leaves the list unchanged.
        mCallListenerList.remove(callListener);
    }

    @Override
    public boolean hasCorpPstn() {
        // Only the value 1 counts as having corporate PSTN; any other value gives false.
        return TupConfSDKManager.getInstance().corpPstn() == 1;
    }

    @Override
    public boolean isCallExist() {
        // Any status other than idle counts as an existing call, including one that is still
        // ringing.
        if (mCallService != null) {
            // CALL_IDLE: call ended
            return mCallService.getCallStatus() != CallConstants.CALL_STATUS.CALL_IDLE;
        }
        return false;
    }

    @Override
    public boolean isCallConnected() {
        if (mCallService != null) {
            // CALL_CONNECTED: call connected
            return mCallService.getCallStatus() == CallConstants.CALL_STATUS.CALL_CONNECTED;
        }
        return false;
    }

    @Override
    public boolean isCallImComing(){
        if (mCallService != null) {
            // CALL_INCOMING: incoming call
            return mCallService.getCallStatus() == CallConstants.CALL_STATUS.CALL_INCOMING;
        }
        return false;
    }

    @Override
    public void acceptCall(boolean isVideo, HwmCallback<Integer> hwmCallback) {
        // With a null callback nothing happens at all, and the call is not accepted.
        if (hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        int result = mCallService.acceptCall(isVideo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        } else {
            hwmCallback.onSuccess(0);
        }

    }

    @Override
    public void rejectCall(HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " rejectCall ");
        if (hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        // Call video rendering is cleared before the reject request is sent.
        RenderManager.getIns().clearCallVideo();
        int result = mCallService.rejectCall();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        } else {
            hwmCallback.onSuccess(0);
        }
        // Cleared whether or not the reject succeeded, so afterwards isCallExist is false and
        // startCall may run again.
        mCallService = null;
    }

    @Override
    public void endCall(HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " endCall ");
        if (hwmCallback == null) {
            return;
        }

        // Read once into a local, so a concurrent onCallEnded that nulls the field cannot cause a
        // null dereference between the check and endCall.
        CallService callService = mCallService;
        if (callService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        RenderManager.getIns().clearCallVideo();
        int result = callService.endCall();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        } else {
            hwmCallback.onSuccess(0);
        }
        // Cleared whatever endCall returned, as in rejectCall.
        mCallService = null;
    }

    @Override
    public void switchToAudio(HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        // Unlike switchToVideo, this leaves the video renderer as it is.
        int result = mCallService.switchToAudio();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        }else {
            hwmCallback.onSuccess(0);
        }
    }

    @Override
    public void switchToVideo(HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        // Video rendering is set up before the switch is requested, and it stays set up even if
        // switchToVideo returns a failure code.
        RenderManager.getIns().initCallVideo(Utils.getApp());
        int result = mCallService.switchToVideo();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        } else {
            hwmCallback.onSuccess(0);
        }
    }

    @Override
    public void replyAddVideo(boolean isAccept, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " replyAddVideo isAccept: " + isAccept);
        if (hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        // Only an accepted request prepares video rendering; a refusal is sent without touching
        // the renderer.
        if (isAccept) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }

        int result = mCallService.replyAddVideo(isAccept);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        } else {
            hwmCallback.onSuccess(0);
        }
    }

    @Override
    public void startCall(String peerName, String callNumber, boolean isVideo, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        HCLog.i(TAG, " startCall callNumber: " + StringUtil.formatString(callNumber) + " isVideo: " + isVideo);
        // Only one call at a time: while any service exists, whether outgoing, ringing or
        // connected, a new call fails with -1.
        if (mCallService != null) {
            hwmCallback.onFailed(-1, "");
            return;
        }
        HCLog.i(TAG, " startCall calleeName: " + StringUtil.formatString(peerName) + " callNumber: " + StringUtil.formatString(callNumber));
        // The field is set before dialling and reset on failure, so a failed attempt does not
        // block the next startCall.
        mCallService = new CallService();
        int result = mCallService.startCall(peerName, callNumber, isVideo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            mCallService = null;
        } else {
            // Video rendering is set up after every successful start, including audio-only calls
            // where isVideo is false.
            RenderManager.getIns().initCallVideo(Utils.getApp());
            hwmCallback.onSuccess(0);
        }
    }

    @Override
    public void transToConf(HwmCreateConfInfo hwmCreateConfInfo, HwmCallback<Integer> hwmCallback) {
        // A null conference info or callback returns silently, with no callback fired.
        if (hwmCreateConfInfo == null || hwmCallback == null) {
            return;
        }

        if (mCallService == null) {
            hwmCallback.onFailed(-1, "");
            HCLog.e(TAG, " startCall result：mCallService is null ");
            return;
        }
        // The service is kept here; it is dropped later, when onCallTransToConfNotify or
        // onCallTransToConfResult arrives.
        int result = mCallService.transToConf(hwmCreateConfInfo);
        HCLog.i(TAG, " transToConf result： " + result);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
        }else {
            hwmCallback.onSuccess(0);
        }
    }

    @Override
    public boolean isVideoCall() {
        if (null != mCallService) {
            return mCallService.isVideo();
        }
        return false;
    }

    @Override
    public CallInfo getCallInfo() {
        if (null != mCallService) {
            return mCallService.getCallInfo();
        }
        return null;
    }

    @Override
    public void onVideoRefreshView(int imageType, int eventType) {
        HCLog.i(TAG, " onVideoRefreshView mediaType: " + imageType + " viewEvent: " + eventType);
        // Only image types 1 and 2 are handled; for any other type the listeners are not notified.
        if (imageType != 2 && imageType != 1) {
            return;
        }

        // local view is hidden only for view event 2
        boolean isShowVideo;
        // Trace: event 1 takes the else branch and gives true, event 2 gives false, and event 0 or
        // 3 gives true, so only event 2 hides the view.
        if (eventType != 1) {
            isShowVideo = eventType != 2;
        }else {
            isShowVideo = true;
        }

        // Dispatched whether or not a call service exists.
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onRefreshLocalView(isShowVideo);
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }

    }

    @Override
    public void onVideoDecodeSuccess() {
        HCLog.i(TAG, " onVideoDecodeSuccess ");
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onRefreshRemoteView();
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }
    }

    @Override
    public void onCallIncoming(HwmBasicNotifyInfo hwmBasicNotifyInfo) {
        if (hwmBasicNotifyInfo == null) {
            HCLog.e(TAG, " onCallIncoming error hwmBasicNotifyInfo is null ");
            return;
        }

        HCLog.i(TAG, " recv onCallIncoming callId: " + hwmBasicNotifyInfo.getCallId() + " idVideo: " + hwmBasicNotifyInfo.getCallType());

        // Any existing service is replaced by a fresh one for the incoming call, with the start
        // time taken from when the notification arrived.
        mCallService = new CallService();
        // CALL_INCOMING is what isCallImComing checks for.
        mCallService.setCallStatus(CallConstants.CALL_STATUS.CALL_INCOMING);
        mCallService.setCallState(CallConstants.CALL_STATE.CALL_STATE_IN);
        mCallService.setCallType(hwmBasicNotifyInfo.getCallType());
        mCallService.setCallStartTime(System.currentTimeMillis());
        mCallService.setCallId(hwmBasicNotifyInfo.getCallId());
        mCallService.setPeerName(hwmBasicNotifyInfo.getDisplayName());
        mCallService.setPeerNumber(hwmBasicNotifyInfo.getTelNum());
        // CALL_TYPE_VIDEO: video call
        if (hwmBasicNotifyInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }

        for (CallListener listener : mCallListenerList) {
            try {
                listener.onCallIncoming(hwmBasicNotifyInfo);
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }
    }

    @Override
    public void onCallConnected(HwmConfOnCallConnectedNotify.Param notifyInfo) {
        HCLog.i(TAG, " onCallConnected idVideo: " + notifyInfo.callType);
        // Ignored when no service exists. On connect the start time is reset, so the call's
        // duration runs from connection rather than from ringing.
        if (mCallService != null) {
            mCallService.setCallStartTime(System.currentTimeMillis());
            mCallService.setCallType(notifyInfo.callType);
            mCallService.setCallSuccess(true);
            // CALL_CONNECTED is what isCallConnected checks for.
            mCallService.setCallStatus(CallConstants.CALL_STATUS.CALL_CONNECTED);
            // Marks the audio router as being in a call; onCallEnded resets this to false.
            HWAudioManager.getInstance().setInCall(true);
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallConnected();
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onCallEnded(HwmCallRecordInfo hwmCallRecordInfo) {
        HCLog.i(TAG, " onCallEnded ");
        // Posted as a sticky event before any other step, even when there is no service, so
        // subscribers registering later still receive the last CallState.
        EventBus.getDefault().postSticky(new CallState(true));
        // A local copy keeps the service usable after the field is nulled below.
        CallService callService = mCallService;
        if (callService != null) {
            CallInfo callInfo = callService.getCallInfo();
            // The end reason is stored on the CallInfo that listeners receive.
            callInfo.setReasonCode(hwmCallRecordInfo.getReasonCode());
            callService.setCallStatus(CallConstants.CALL_STATUS.CALL_IDLE);

            HWAudioManager.getInstance().setInCall(false);
            // Cleared before listeners run, so isCallExist returns false and getCallInfo returns
            // null inside their onCallEnded.
            mCallService = null;

            //call end callback
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallEnded(callInfo);
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onAddVideoRequest(final int videoCallType) {
        // Add-video requests reach listeners only while a call service exists.
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onAddVideoRequest();
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onDelVideoRequest(final int videoCallType) {
        // As with add-video, delete-video requests reach listeners only while a call exists.
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onDelVideoRequest();
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onModifyVideoResult(int reasonCode) {
        HCLog.i(TAG, " onModifyVideoResult reasonCode: " + reasonCode);
        // Modify results are dropped when no call exists.
        if (mCallService != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onModifyVideoResult(reasonCode);
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onCallSessionModify(int currentVideoCallType) {
        HCLog.i(TAG, " onCallSessionModify callType: " + currentVideoCallType);
        if (mCallService == null) {
            HCLog.e(TAG, " onCallSessionModify mCallService is null ");
            return;
        }

        // An unchanged type returns early: if the stored type is 1 and 1 arrives, listeners are
        // not notified, so they hear only real changes.
        if (mCallService.getCallType() == currentVideoCallType) {
            return;
        }

        mCallService.setCallType(currentVideoCallType);
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onCallSessionModify(currentVideoCallType);
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }
    }

    @Override
    public void onCallTransToConfNotify() {
        HCLog.i(TAG, " onCallTransToConfNotify ");
        // The call has become a conference, so the service is dropped before listeners are told;
        // startCall can then be used again.
        mCallService = null;
        if (mCallListenerList != null) {
            for (CallListener listener : mCallListenerList) {
                try {
                    listener.onCallTransToConfNotify();
                } catch (RuntimeException exception) {
                    HCLog.e(TAG, exception.toString());
                }
            }
        }
    }

    @Override
    public void onCallTransToConfResult(int reasonCode) {
        HCLog.i(TAG, " onCallTransToConfResult result: " + reasonCode);
        // Only clears the call service, whatever the reason code; no listener is notified.
        mCallService = null;
    }

    @Override
    public void onStopCallRingNotify() {
        // Dispatched without checking for a call service.
        HCLog.i(TAG, " onStopCallRingNotify ");
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onStopCallRingNotify();
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }
    }

    @Override
    public void onLowVideoBwNotify(int msgType) {
        // Dispatched to every listener even when no call exists.
        HCLog.i(TAG, " onLowVideoBwNotify msgType: " + msgType);
        for (CallListener listener : mCallListenerList) {
            try {
                listener.onLowVideoBwNotify(msgType);
            } catch (RuntimeException exception) {
                HCLog.e(TAG, exception.toString());
            }
        }
    }
}
