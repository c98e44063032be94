package com.huawei.hwmfoundation.utils.network;

/**
 * Hears the device going online (with the kind of network) and offline.
 */
public interface NetworkChangeObserver {
    void onNetworkConnected(NetworkType networkType);

    void onNetworkDisconnected();
}
