/*
 * Forwards info and error logs to TUIKitLog with "TUIKitDemo-" put before each tag, so the tag
 * "Chat" is logged as "TUIKitDemo-Chat".
 */
package com.synefen.bbdpro.ThirdParty.timsdk.utils;

import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

public class DemoLog {
    private static final String PRE = "TUIKitDemo-";

    public static void i(String tag, String msg) {
        TUIKitLog.i(PRE + tag, msg);
    }

    public static void e(String tag, String msg) {
        TUIKitLog.e(PRE + tag, msg);
    }
}
