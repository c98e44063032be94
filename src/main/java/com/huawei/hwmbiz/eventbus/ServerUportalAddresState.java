/*
 * Immutable holder for one server address string, kept in a type separate from ServerAddresState.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerUportalAddresState {
    private final String serverAddress;

    public ServerUportalAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
