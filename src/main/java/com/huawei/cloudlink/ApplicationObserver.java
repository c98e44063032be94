package com.huawei.cloudlink;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the SDK when the whole app goes to the foreground or the background: the login engine
 * re-registers or rests, and the conference parts hear ApplicationState.
 */
public class ApplicationObserver implements LifecycleObserver {
    private static final String TAG = ApplicationObserver.class.getSimpleName();

    public ApplicationObserver(Application application) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        HCLog.i(TAG, "app enter foreground");
        HWMBizSdk.getLoginApi().enterForeground();
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.FOREGROUND));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        HCLog.i(TAG, "app enter background");
        HWMBizSdk.getLoginApi().enterBackground();
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
    }
}
