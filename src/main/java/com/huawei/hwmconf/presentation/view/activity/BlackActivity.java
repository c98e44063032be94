/*
 * Shows a full-screen black screen with no title and a dimmed backlight, and closes itself
 * whenever it leaves the foreground. A static flag shared by all instances lets other code
 * suppress it: setShow(false) makes the next onResume finish it. A local broadcast with the action
 * com.huawei.blackActivityFinish also finishes it while it is alive.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hwmmobileconfui.R;

public class BlackActivity extends Activity {
    private FinishUiReceiver receiver;
    /**
     * Static, so it keeps its value across instances; it starts as true.
     */
    private static boolean isShow = true;

    public static boolean isShow() {
        return isShow;
    }

    public static void setShow(boolean show) {
        isShow = show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_blackview);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Brightness uses a 0 to 1 scale, and 0.1 applies only while this window is in front.
        attributes.screenBrightness = (float) 0.1; // set screen brightness
        getWindow().setAttributes(attributes);
        register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShow) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        // Finishing on pause means the screen never comes back from the background; the zero
        // transition removes the closing animation.
        finish();
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unRegister();
        super.onDestroy();
    }

    private void register() {
        // The guard stops the receiver from being registered twice.
        if (null == receiver) {
            receiver = new FinishUiReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.blackActivityFinish");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    private void unRegister() {
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    private class FinishUiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if ("com.huawei.blackActivityFinish".equals(intent.getAction())) {
                BlackActivity.this.finish();
            }
        }
    }
}
