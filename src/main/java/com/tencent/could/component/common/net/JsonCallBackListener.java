package com.tencent.could.component.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

/**
 * Turns a response body into cls (a String stays as it is) and hands it to the listener on the
 * main thread.
 */
public class JsonCallBackListener<M> implements CallBackListener {

    private final Class<M> cls;
    private final IJsonDataListener<M> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsonCallBackListener(Class<M> cls, IJsonDataListener<M> listener) {
        this.cls = cls;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        final M result;
        try {
            result = cls == String.class ? cls.cast(body) : new Gson().fromJson(body, cls);
        } catch (Exception e) {
            onFailure("parse response failed: " + e.getMessage());
            return;
        }
        if (listener != null) {
            handler.post(() -> listener.onSuccess(result));
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            handler.post(() -> listener.onFailed(error));
        }
    }
}
