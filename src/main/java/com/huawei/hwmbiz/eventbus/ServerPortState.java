/*
 * Immutable holder for one server port number as an int, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerPortState {
    private final int serverPort;

    public ServerPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
