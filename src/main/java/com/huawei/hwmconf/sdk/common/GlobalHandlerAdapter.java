package com.huawei.hwmconf.sdk.common;

/**
 * One pending notification: the observer, the message type and its data.
 */
public class GlobalHandlerAdapter {
    private final IViewDataObserver observer;
    private final int type;
    private final Object data;

    public GlobalHandlerAdapter(IViewDataObserver observer, int type, Object data) {
        this.observer = observer;
        this.type = type;
        this.data = data;
    }

    public void dispatch() {
        observer.viewDataChanged(type, data);
    }
}
