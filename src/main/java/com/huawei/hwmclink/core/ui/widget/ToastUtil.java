/*
 * Static helpers that show a short or long toast, doing nothing when the context is null or the
 * message is null or empty.
 */
package com.huawei.hwmclink.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    private static final String TAG = ToastUtil.class.getSimpleName();

    /**
     * 默认toast短时间显示
     * @param context    上下文
     * @param msg        要显示的信息
     */
    public static void toastShort(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        // The duration constant is the only difference between toastShort and toastLong.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //toast长时间显示
    public static void toastLong(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
