/*
 * Maps each received broadcast to at most one posted event. The intent action is checked first.
 * For any other action, the phone's current call state, queried from TelephonyManager when the
 * broadcast arrives, chooses the code.
 */
package com.huawei.hwmconf.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.eventbus.PhoneState;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Translates phone broadcasts into PhoneState events on the default EventBus, with the
 * Constants.PHONE_STATE codes: idle, ringing, off-hook, outgoing call.
 */
public class PhoneStatReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStatReceiver";

    /**
     * Every post goes to the process-wide default EventBus, so only subscribers registered on that
     * bus receive these events.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        HCLog.i(TAG, "on phone state receive");
        // An outgoing-call broadcast posts PHONE_STATE_OUTGOING and returns before any call state
        // is read from TelephonyManager.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            HCLog.i(TAG, "on call outgoing");
            EventBus.getDefault().post(new PhoneState(Constants.PHONE_STATE.PHONE_STATE_OUTGOING));
            return;
        }

        // The state comes from the system service rather than from intent extras, so it is the
        // call state at the moment this broadcast is handled.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                HCLog.i(TAG, "CallState -> CALL_STATE_IDLE");
                EventBus.getDefault().post(new PhoneState(Constants.PHONE_STATE.PHONE_STATE_IDLE));
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                HCLog.i(TAG, "CallState -> CALL_STATE_RINGING");
                EventBus.getDefault().post(new PhoneState(Constants.PHONE_STATE.PHONE_STATE_RINGING));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                HCLog.i(TAG, "CallState -> CALL_STATE_OFFHOOK");
                EventBus.getDefault().post(new PhoneState(Constants.PHONE_STATE.PHONE_STATE_OFFHOOK));
                break;
            // Any other call-state value posts nothing, so subscribers get no event for it.
            default:
                break;
        }
    }
}
