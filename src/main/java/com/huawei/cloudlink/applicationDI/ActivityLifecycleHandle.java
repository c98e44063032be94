/*
 * Keeps Router and HCActivityManager pointed at the activity in front. On create, an activity
 * becomes Router's current activity, is remembered in routerActivity and is added to the manager.
 * On resume, Router and the manager's current activity are both updated. On destroy, the activity
 * is removed from the manager, and Router is cleared if it pointed at that activity.
 */
package com.huawei.cloudlink.applicationDI;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

public class ActivityLifecycleHandle implements Application.ActivityLifecycleCallbacks {

    static final String TAG = ActivityLifecycleHandle.class.getSimpleName();

    /**
     * Holds the activity last passed to Router.setCurrentActivity, so onActivityDestroyed can
     * compare it by reference and clear Router only for that same instance.
     */
    private Activity routerActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        HCLog.i(TAG, activity + " onActivityCreated ");
        Router.setCurrentActivity(activity);
        routerActivity = activity;
        // Every created activity is registered here, and onActivityDestroyed removes it again.
        HCActivityManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HCLog.d(TAG, activity + " onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The manager's current activity follows resume, while Router's current activity follows
        // create, resume and destroy.
        HCActivityManager.getInstance().setCurrentActivity(activity);
        Router.setCurrentActivity(activity);
        routerActivity = activity;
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
        // Router's activity is cleared only when the activity it points at is destroyed;
        // the next onActivityCreated or onActivityResumed sets it again.
        if (activity == routerActivity) {
            Router.setCurrentActivity(null);
            routerActivity = null;
        }
        HCActivityManager.getInstance().remove(activity);
    }
}
