package com.huawei.hwmbiz.im.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.impl.TupIm;
import com.huawei.hwmbiz.eventbus.IsMultiDeviceLoginedState;
import com.huawei.hwmbiz.im.KickOutPcApi;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the session of the PC that is logged in with the same account, so this device can hold the
 * conference alone. Emits whether the engine did it.
 */
public class KickOutPcApiImpl implements KickOutPcApi {
    private final Application mApplication;

    public KickOutPcApiImpl(Application application) {
        mApplication = application;
    }

    @Override
    public Observable<Boolean> kickOut() {
        return TupIm.getInstance().kickOutPc().map(tupResult -> {
            boolean done = tupResult.getResult() == 0;
            if (done) {
                EventBus.getDefault().postSticky(new IsMultiDeviceLoginedState(false));
            }
            return done;
        });
    }
}
