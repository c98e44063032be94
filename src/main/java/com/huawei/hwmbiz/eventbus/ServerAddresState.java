/*
 * Immutable holder for one server address string, fixed when the object is constructed.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerAddresState {
    private final String serverAddress;

    public ServerAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
