package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * Sends the TupIm commands to the engine (module 90); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupIm {
    private static final int MODULE = 90;

    private static final TupIm INSTANCE = new TupIm();

    public static TupIm getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> setdispatchmessage(int dispatch) {
        return TupCallbackManager.request(MODULE, 9001, "setdispatchmessage", "dispatch", dispatch);
    }

    public Observable<TupResult> kickOutPc() {
        return TupCallbackManager.request(MODULE, 9002, "kickOutPc");
    }
}
