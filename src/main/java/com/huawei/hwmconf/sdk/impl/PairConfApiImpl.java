/*
 * Runs QR-code pairing, joining a paired conference and inviting a hardware terminal. The caller's
 * HwmCallback is kept until the result is known. Each start method creates a fresh
 * PairConfService, stores the callback in callBacks under a fixed string key, then calls the
 * service. A nonzero immediate return removes the key, fails the callback and resets the state.
 * For pairing and joining, a zero return leaves the callback for onPairResultNotify or
 * onJoinPairConfResultNotify, which reach this object because the constructor registers it with
 * TupConfSDKManager. joinPairConf and endQrCodePair act only when a service from an earlier call
 * is still held.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.PairConfListener;
import com.huawei.hwmconf.sdk.model.pairconf.PairConfCallback;
import com.huawei.hwmconf.sdk.model.pairconf.PairConfService;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PairConfApiImpl implements PairConfApi, PairConfCallback {
    private static final String TAG = "PairConfApiImpl";

    private Application mApplication;

    /**
     * Pending callbacks keyed by operation name, one slot per key. A second call with the same key
     * replaces the stored callback, so only the latest one is answered by the notification.
     */
    private HashMap<String, HwmCallback> callBacks = new HashMap<>();

    private CopyOnWriteArrayList<PairConfListener> mPairConfListenerList;

    private PairConfService mPairConfService;
    /**
     * Starts at STATE_NOPAIR and moves to PAIRING when a QR pair starts. It reaches PAIRED only on
     * a successful onPairResultNotify, and returns to NOPAIR on any failure and after
     * joinPairConf.
     */
    private PairState mPairState = PairState.STATE_NOPAIR;

    public PairConfApiImpl(Application application) {
        HCLog.i(TAG, " enter PairConfApiImpl " + this);
        this.mApplication = application;
        this.initialize();
    }

    private void putCallbacks(String key, HwmCallback callback) {
        HCLog.i(TAG, " putCallbacks key: " + key);
        callBacks.put(key, callback);
    }

    private void removeCallbacks(String key) {
        HCLog.i(TAG, " removeCallbacks key: " + key);
        callBacks.remove(key);
    }

    private void initialize() {
        HCLog.i(TAG, " initialize ");
        TupConfSDKManager.getInstance().setPairConfCallback(this);
        mPairConfListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addListener(PairConfListener pairConfListener) {
        HCLog.i(TAG, " addListener: " + pairConfListener);
        if (pairConfListener != null && !mPairConfListenerList.contains(pairConfListener)) {
            mPairConfListenerList.add(pairConfListener);
        }
    }

    @Override
    public void removeListener(PairConfListener pairConfListener) {
        HCLog.i(TAG, " removeListener " + pairConfListener);
        mPairConfListenerList.remove(pairConfListener);
    }

    @Override
    public PairState getPairState() {
        return mPairState;
    }

    @Override
    public void startQrCodePair(HwmStartPairParam hwmStartPairParam, HwmCallback<Integer> callback) {
        // A null callback skips pairing entirely; unlike startQrCodeForcePair, a null param is not
        // checked here.
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, " startQrCodePair ");
        // A new service replaces any previous one, so the service held from an earlier pairing is
        // dropped.
        mPairConfService = new PairConfService();

        // The callback is stored before the native call, so a result notification delivered during
        // that call still finds it.
        putCallbacks("HWMCONF_API_QR_CODE_PAIR", callback);
        mPairState = PairState.STATE_PAIRING;
        int result = mPairConfService.startQrCodePair(hwmStartPairParam);
        // Nonzero means the request was refused at once. The stored callback and state are undone,
        // so result 3 yields onFailed(3, ""), STATE_NOPAIR and no service.
        if (result != 0) {
            removeCallbacks("HWMCONF_API_QR_CODE_PAIR");
            callback.onFailed(result, "");
            mPairState = PairState.STATE_NOPAIR;
            mPairConfService = null;
        }
    }

    @Override
    public void startQrCodeForcePair(HwmStartPairParam hwmStartPairParam, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " startQrCodeForcePair ");
        if (hwmStartPairParam == null || callback == null) {
            return;
        }
        mPairConfService = new PairConfService();

        // Uses the same key as normal pairing, so onPairResultNotify completes either a normal or
        // a forced pairing.
        putCallbacks("HWMCONF_API_QR_CODE_PAIR", callback);
        mPairState = PairState.STATE_PAIRING;
        int result = mPairConfService.startQrCodeForcePair(hwmStartPairParam);
        if (result != 0) {
            removeCallbacks("HWMCONF_API_QR_CODE_PAIR");
            callback.onFailed(result, "");
            mPairState = PairState.STATE_NOPAIR;
            mPairConfService = null;
        }
    }

    @Override
    public void joinPairConf(String confId, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " joinPairConf confId: " + StringUtil.formatString(confId));
        if (callback == null) {
            return;
        }
        // With no service left by a pairing or invite, the call does nothing and the callback is
        // never invoked.
        if (mPairConfService != null) {
            putCallbacks("HWMCONF_API_JOIN_PAIR_CONF", callback);
            int result = mPairConfService.joinPairConf(confId);
            if (result != 0) {
                removeCallbacks("HWMCONF_API_JOIN_PAIR_CONF");
                callback.onFailed(result, "");
                mPairConfService = null;
            }
            // State returns to NOPAIR whether or not the join request was accepted; on success the
            // service is kept for endQrCodePair.
            mPairState = PairState.STATE_NOPAIR;
        }
    }

    @Override
    public void endQrCodePair(HwmCallback<Integer> callback) {
        if (mPairConfService != null && callback != null) {
            HCLog.i(TAG, " endQrCodePair ");

            putCallbacks("HWMCONF_API_END_QR_CODE_PAIR", callback);
            int result = mPairConfService.endQrCodePair();
            if (result != 0) {
                removeCallbacks("HWMCONF_API_END_QR_CODE_PAIR");
                callback.onFailed(result, "");
                mPairState = PairState.STATE_NOPAIR;
                mPairConfService = null;
            }
        }
    }

    @Override
    public void inviteHardTerminal(HwmAddAttendeeWithPwdParam hwmAddAttendeeWithPwdParam,
                                   HwmCallback<Integer> callback) {
        if (hwmAddAttendeeWithPwdParam == null || callback == null) {
            return;
        }
        // Invite needs no earlier pairing; it also replaces the held service, which joinPairConf
        // and endQrCodePair will then use.
        mPairConfService = new PairConfService();

        putCallbacks("HWMCONF_API_INVITE_HARD_TERMINAL", callback);
        int result = mPairConfService.inviteHardTerminal(hwmAddAttendeeWithPwdParam);
        if (result != 0) {
            removeCallbacks("HWMCONF_API_INVITE_HARD_TERMINAL");
            callback.onFailed(result, "");
            mPairState = PairState.STATE_NOPAIR;
            mPairConfService = null;
        } else {
            // Success is reported at once from the zero return, not from a notification.
            callback.onSuccess(0);
        }
    }

    @Override
    public void onPairResultNotify(int pairMode, int result) {
        HCLog.i(TAG, " onPairResultNotify result: " + pairMode + " errorCode: " + result);
        // Notifications with no pending QR callback are ignored and leave mPairState unchanged,
        // for example after a start that failed at once.
        HwmCallback callback = callBacks.get("HWMCONF_API_QR_CODE_PAIR");
        if (callback != null) {
            // pairMode zero is taken as successful pairing. Otherwise the result code goes to the
            // callback, and the service is dropped, so a later joinPairConf does nothing.
            if (pairMode == 0) {
                mPairState = PairState.STATE_PAIRED;
                callback.onSuccess(0);
            } else {
                mPairState = PairState.STATE_NOPAIR;
                callback.onFailed(result, "");
                mPairConfService = null;
            }
            // Removed after either outcome, so a repeated notification cannot complete the same
            // callback twice.
            removeCallbacks("HWMCONF_API_QR_CODE_PAIR");
        }
    }

    @Override
    public void onPairCancelNotify(int result) {
        HCLog.i(TAG, " onPairCancelNotify result: " + result);
        // Cancel notices go to listeners, not to a stored callback, and leave mPairState and the
        // service untouched.
        for (PairConfListener listener : mPairConfListenerList) {
            try {
                listener.onPairCancelNotify(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onJoinPairConfResultNotify(int joinPairResult, int result) {
        HCLog.i(TAG, " onJoinPairConfResultNotify result: " + joinPairResult + " errorCode: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_JOIN_PAIR_CONF");
        if (callback != null) {
            // joinPairResult zero is success; otherwise the separate result argument becomes the
            // failure code.
            if (joinPairResult == 0) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(result, "");
            }
            removeCallbacks("HWMCONF_API_JOIN_PAIR_CONF");
        }
    }
}
