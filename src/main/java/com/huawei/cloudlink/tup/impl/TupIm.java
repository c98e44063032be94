package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the TupIm commands to the engine (module 90); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupIm {
    private static final String TAG = TupIm.class.getSimpleName();
    private static final int MODULE = 90;

    private static final TupIm INSTANCE = new TupIm();

    public static TupIm getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> setdispatchmessage(int dispatch) {
        JSONObject param = new JSONObject();
        try {
            param.put("dispatch", dispatch);
        } catch (JSONException e) {
            HCLog.e(TAG, "[setdispatchmessage] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 9001, "setdispatchmessage", param);
    }

    public Observable<TupResult> kickOutPc() {
        JSONObject param = new JSONObject();
        return TupCallbackManager.request(MODULE, 9002, "kickOutPc", param);
    }
}
