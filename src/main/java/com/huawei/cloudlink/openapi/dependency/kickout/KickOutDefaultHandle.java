package com.huawei.cloudlink.openapi.dependency.kickout;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;

/**
 * Used when the app gives no kick-out handle: after the silent leave and logout, the app starts
 * again from its launcher activity with a fresh task.
 */
public class KickOutDefaultHandle extends KickOutSilentHandle {
    @Override
    public void doAfterKickOut(KickOutState kickOutState) {
        Context context = HWMSdk.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
