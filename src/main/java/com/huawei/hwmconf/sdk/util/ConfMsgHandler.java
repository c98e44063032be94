/*
 * Keeps a process-wide registry of view observers keyed by integer message type. It delivers a
 * data change by wrapping each observer, the type and the data in a GlobalHandlerAdapter, which
 * travels as the obj of an Android Message sent through one shared GlobalHandler. All public
 * instance methods are synchronized on the singleton, so registration and dispatch do not
 * interleave. initUiRes must run before noticeDataChange, because messages are sent only once the
 * GlobalHandler exists.
 */
package com.huawei.hwmconf.sdk.util;

import android.os.Message;

import com.huawei.hwmconf.sdk.common.GlobalHandler;
import com.huawei.hwmconf.sdk.common.GlobalHandlerAdapter;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 会议消息消息与分发类
 *
 */
public class ConfMsgHandler {
    private static final String TAG = ConfMsgHandler.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ConfMsgHandler instance;
    /**
     * Maps a message type to its observers; a type's list is created on first registration and
     * kept, possibly empty, after removals.
     */
    private HashMap<Integer, List<IViewDataObserver>> mObservedList;
    private GlobalHandler mGlobalHandler;

    private ConfMsgHandler() {
        HCLog.i(TAG, " ConfMsgHandler " + this);
        this.mObservedList = new HashMap<>();
    }

    /**
     * 获取会议消息单例
     * @return ConfMsgHandler  会议消息处理
     */
    public static ConfMsgHandler getInstance() {
        if (instance == null) {
            synchronized (ConfMsgHandler.class) {
                if (instance == null) {
                    instance = new ConfMsgHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化资源和监听回调方法
     */
    public synchronized void initUiRes() {
        // Repeated calls keep the first handler, so references already returned by
        // getGlobalHandler stay current.
        if (this.mGlobalHandler == null) {
            this.mGlobalHandler = new GlobalHandler();
        }
    }

    /**
     * 获处理数据信息Handle
     * @return Handle 处理数据信息Handle
     */
    public synchronized GlobalHandler getGlobalHandler() {
        return this.mGlobalHandler;
    }

    /**
     * 注册监听者到集合
     * @param type      type
     * @param observer  监听者
     */
    public synchronized void registerObserver(int type, IViewDataObserver observer) {
        List<IViewDataObserver> observedList = this.mObservedList.get(type);
        if (observedList != null) {
            // contains uses equals, so an observer equal to one already registered for this type
            // is not added twice.
            if (!observedList.contains(observer)) {
                observedList.add(observer);
            }
        } else {
            ArrayList<IViewDataObserver> arrayList = new ArrayList<>();
            arrayList.add(observer);
            this.mObservedList.put(type, arrayList);
        }
    }

    /**
     * 从集合中移除注册，取消监听
     * @param type      type
     * @param observer  监听者
     */
    public synchronized void unRgegisterObserver(int type, IViewDataObserver observer) {
        List<IViewDataObserver> observedList = this.mObservedList.get(type);
        if (observedList != null && observedList.size() > 0) {
            // Removes the first element equal to observer; a type with no list or an empty list is
            // ignored.
            observedList.remove(observer);
        }
    }

    /**
     * unregist data change listener obj
     * @param observer observer
     */
    public synchronized void unregistDataChangeListenerObj(IViewDataObserver observer) {
        // Unlike unRgegisterObserver, this scans every type and matches by reference, removing the
        // observer from each list it appears in.
        for (Map.Entry<Integer, List<IViewDataObserver>> entry : this.mObservedList.entrySet()) {
            List<IViewDataObserver> observedList = entry.getValue();
            // -1 means not found; the break below limits removal to the first identical entry in
            // each type's list.
            int unregistIndex = -1;
            for (int i = 0; i < observedList.size(); i++) {
                if (observer == observedList.get(i)) {
                    unregistIndex = i;
                    break;
                }
            }
            if (unregistIndex != -1) {
                observedList.remove(unregistIndex);
            }
        }
    }

    /**
     * 处理界面数据通知
     * @param type      type
     * @param data      处理数据
     */
    public synchronized void noticeDataChange(Integer type, Object data) {
        List<IViewDataObserver> list = this.mObservedList.get(type);
        if (list == null) {
            return;
        }
        // If initUiRes has not run yet, handle is null and each adapter is built but dropped, so
        // no observer receives this change.
        GlobalHandler handle = this.mGlobalHandler;
        for (IViewDataObserver observer : list) {
            if (observer != null) {
                // Each observer gets its own adapter and its own Message from the pool, since one
                // Message cannot be sent more than once.
                GlobalHandlerAdapter globalHandlerAdapter = new GlobalHandlerAdapter(observer, type, data);
                Message message = Message.obtain();
                message.obj = globalHandlerAdapter;
                if (handle != null) {
                    handle.sendMessage(message);
                }
            }
        }
    }
}
