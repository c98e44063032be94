package com.huawei.hwmconf.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwmconf.presentation.eventbus.PhoneState;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Translates phone broadcasts into PhoneState events on the default EventBus: 0 idle, 1 ringing, 2
 * off-hook, 3 outgoing call.
 */
public class PhoneStatReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStatReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        HCLog.i(TAG, "on phone state receive");
        // An outgoing-call broadcast posts 3 and returns before any call state is read from
        // TelephonyManager.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            HCLog.i(TAG, "on call outgoing");
            EventBus.getDefault().post(new PhoneState(3));
            return;
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                HCLog.i(TAG, "CallState -> CALL_STATE_IDLE");
                EventBus.getDefault().post(new PhoneState(0));
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                HCLog.i(TAG, "CallState -> CALL_STATE_RINGING");
                EventBus.getDefault().post(new PhoneState(1));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                HCLog.i(TAG, "CallState -> CALL_STATE_OFFHOOK");
                EventBus.getDefault().post(new PhoneState(2));
                break;
            // Any other call state posts nothing, so subscribers see no event for it.
            default:
                break;
        }
    }
}
