/*
 * Shows short and long toasts. showToast uses the application instance from BaseApplication, so it
 * needs no caller context. The other methods use the Context given. showUIToast posts through
 * runOnUiThread, so the toast is made on the Activity's main thread.
 */
package com.synefen.bbdpro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.synefen.bbdpro.common.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** For callers off the main thread. */
    public static void showUIToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
