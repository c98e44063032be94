/*
 * Entry point that sends a request without waiting for the reply. It wraps cls and the listener in
 * a JsonCallBackListener, builds an HttpTask from it, and queues that task on ThreadManager.
 */
package com.tencent.could.component.common.net;

import com.tencent.could.component.common.eventreport.entry.NetWorkParam;

public class TXCHttp {

    /**
     * @param netWorkParam    网络传输必备的参数
     * @param cls             所需返回值类型封装对象
     * @param jsonDataListener 返回结果监听器
     * @param <M>             泛型参数，-->cls的类型
     */
    public static <M> void sendRequest(NetWorkParam netWorkParam, Class<M> cls, IJsonDataListener<M> jsonDataListener) {
        // A null parameter fails at once through the listener, if one is given, and no task is
        // queued.
        if (netWorkParam == null) {
            if (jsonDataListener != null) {
                jsonDataListener.onFailed("input param is null!");
            }
            return;
        }
        CallBackListener callBackListener = new JsonCallBackListener<M>(cls, jsonDataListener);
        HttpTask httpTask = new HttpTask(callBackListener, netWorkParam);
        ThreadManager.getInstance().addTask(httpTask);
    }
}
