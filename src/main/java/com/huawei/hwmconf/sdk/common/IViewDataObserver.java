/*
 * Receives message ids with their data, as GlobalHandlerAdapter.dispatch delivers them, and
 * registers or unregisters its listener service.
 */
package com.huawei.hwmconf.sdk.common;

public interface IViewDataObserver {
    void viewDataChanged(int msgId, Object obj);

    void registerListenerService();

    void unRegisterListenService();
}
