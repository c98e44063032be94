package com.huawei.hwmconf.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread: delivers the notifications that ConfMsgHandler queues, and runs the
 * posts of the SDK's callers.
 */
public class GlobalHandler extends Handler {
    public GlobalHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof GlobalHandlerAdapter) {
            ((GlobalHandlerAdapter) msg.obj).dispatch();
        }
    }
}
