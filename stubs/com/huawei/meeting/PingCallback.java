// Stand-in for the native data-conference engine (com.huawei.meeting).
package com.huawei.meeting;

public interface PingCallback {
    void pingMsgNotify(int id, String stgAddr, int pingType, int isMcuPing, int pingStatus, int rtt);
}
