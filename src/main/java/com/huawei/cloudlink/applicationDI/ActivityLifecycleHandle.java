package com.huawei.cloudlink.applicationDI;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

/**
 * Keeps Router and HCActivityManager pointed at the live activity as activities are created,
 * resumed and destroyed.
 */
public class ActivityLifecycleHandle implements Application.ActivityLifecycleCallbacks {

    static final String TAG = ActivityLifecycleHandle.class.getSimpleName();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        HCLog.i(TAG, activity + " onActivityCreated ");
        Router.setCurrentActivity(activity);
        HCActivityManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HCLog.d(TAG, activity + " onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The manager's current activity follows resume, while Router's current activity follows
        // create and destroy.
        HCActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        HCLog.i(TAG, activity + " onActivityDestroyed ");
        // Router's activity is cleared whenever any activity is destroyed, whichever one it was;
        // only the next onActivityCreated sets it again.
        Router.setCurrentActivity(null);
        HCActivityManager.getInstance().remove(activity);
    }
}
