// Stand-in for com.zhy:okhttputils (not served by Maven Central): runs one request on real okhttp3 and calls back on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private long readTimeOut, writeTimeOut, connTimeOut;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        call = client.newCall(request);
        if (callback != null) callback.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                deliver(utils, callback, c, e, null);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                // Unlike okhttputils, which reports a call that was cancelled before its response
                // arrives through onError with a "Canceled!" exception, this stub never asks
                // whether the call was cancelled and goes straight on to the status check and
                // parsing.
                try {
                    if (!response.isSuccessful()) {
                        deliver(utils, callback, c, new IOException("request failed, response's code is : " + response.code()), null);
                    } else {
                        T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                        deliver(utils, callback, c, null, result);
                    }
                } catch (Exception e) {
                    deliver(utils, callback, c, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(OkHttpUtils utils, final Callback<T> callback, final Call c, final Exception e, final T result) {
        if (callback == null) return;
        utils.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) callback.onError(c, e, id);
                else callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }
}
