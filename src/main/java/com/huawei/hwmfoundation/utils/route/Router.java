/*
 * Turns a URL into an intent with a fixed custom action, limited to this app's package, and
 * launches it. When no activity is passed, the top of HCActivityManager's stack launches it. Query
 * parameters become string extras, and the full URL becomes the intent data. A positive integer
 * "requestCode" parameter switches the launch to startActivityForResult.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;

import java.util.Map;

/**
 * 路由类
 */

public class Router {
    private static final String TAG = "Router";

    private static final String INTENT_ACTION = "com.huawei.cloudlink.intent.action.ROUTER";

    public static final String GALAXY_SCHEMA_PREFIX = "cloudlink://hwmeeting/galaxy?requestUrl=";

    /**
     * Locks on the Router class, then only replaces the manager's weak reference.
     */
    public static synchronized void setCurrentActivity(Activity activity) {
        HCActivityManager.getInstance().setCurrentActivity(activity);
    }

    public static void openUrl(String url) {
        // With an empty activity stack the call does nothing.
        Activity curAct = HCActivityManager.getInstance().getCurActivity();
        if (null != curAct)
            openUrl(curAct, url, false);
    }

    public static void openUrlClearTop(String url) {
        Activity curAct = HCActivityManager.getInstance().getCurActivity();
        if (null != curAct)
            openUrl(curAct, url, true);
    }

    public static void openUrl(Activity context, String url, boolean clearTop) {
        if (null == context) {
            return;
        }

        try {
            Intent intent = new Intent(INTENT_ACTION);
            // Resolution is limited to activities in the caller's own package that declare this
            // action.
            intent.setPackage(context.getPackageName());

            // Stays 0, meaning a plain startActivity, unless the URL carries a positive integer
            // requestCode.
            int requestCode = 0;
            Map<String, String> params = URLUtils.getParams(url);
            if (null != params && !params.isEmpty()) {
                Bundle bundle = new Bundle();
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
                intent.putExtras(bundle);

                // E.g. "...?requestCode=5" launches for result with 5; "abc" is logged and leaves
                // 0; a negative value also falls back to startActivity.
                if (params.containsKey("requestCode")) {
                    try {
                        requestCode = Integer.valueOf(params.get("requestCode"));
                    } catch (Exception e) {
                        HCLog.e(TAG, "openUrl requestCode is not int");
                    }
                }
            }

            intent.setData(Uri.parse(url));
            if (clearTop) {
                // setFlags replaces any earlier flags, and addFlags then adds CLEAR_TOP, so both
                // flags end up set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (requestCode > 0) {
                context.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; other exceptions reach the caller.
            HCLog.e(TAG, "openUrl failed " + e.toString());
        }
    }
}
