/*
 * Immutable holder for one int server port, a type distinct from ServerPortState.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerUportalPortState {
    private final int serverPort;

    public ServerUportalPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
