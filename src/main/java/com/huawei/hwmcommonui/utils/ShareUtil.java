/*
 * Opens the SMS composer with content prefilled, through an smsto: intent. NEW_TASK lets callers
 * pass a Context that is not an Activity.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands text to the phone's messaging app.
 */
public class ShareUtil {
    private ShareUtil() {
    }

    public static void shareToMessage(String content, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
