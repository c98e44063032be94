// Stand-in for the native data-conference engine (com.huawei.meeting): the engine-wide settings
// and the server ping, answered through PingCallback on the main thread.
package com.huawei.meeting;

import android.os.Handler;
import android.os.Looper;

public class Conference {
    private static final Conference INSTANCE = new Conference();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PingCallback pingCallback;
    private String logPath;
    private String tempPath;
    private int logMaxFileSize;
    private int dpiX;
    private int dpiY;
    private int deviceType;
    private String localIp;
    private boolean initialized;
    private int nextPingId = 1;

    public static Conference getInstance() {
        return INSTANCE;
    }

    public void setPath(String logPath, String tempPath) {
        this.logPath = logPath;
        this.tempPath = tempPath;
    }

    public void setLogMaxFileSize(int size) {
        logMaxFileSize = size;
    }

    public void setDpi(int x, int y) {
        dpiX = x;
        dpiY = y;
    }

    public void setLogLevel(int fileLevel, int consoleLevel) {
    }

    public int initSDK(boolean multiThread, int deviceType) {
        this.deviceType = deviceType;
        initialized = true;
        return 0;
    }

    public void SetLocalIp(String ip) {
        localIp = ip;
    }

    public void setPingCallback(PingCallback callback) {
        pingCallback = callback;
    }

    /**
     * Every address answers (result type 2, an address reached); the round trip grows with its
     * place in the list (10 ms, 20 ms, ...).
     * Returns the id of the first ping.
     */
    public int pingIpList(String[] ips, int count, int mode, int timeout) {
        final PingCallback callback = pingCallback;
        int firstId = nextPingId;
        for (int i = 0; i < count && i < ips.length; i++) {
            final int id = nextPingId++;
            final String ip = ips[i];
            final int rtt = 10 * (i + 1);
            if (callback != null) {
                handler.post(() -> callback.pingMsgNotify(id, ip, 2, 1, 0, rtt));
            }
        }
        return firstId;
    }

    public int confereceHeartBeat(int type) {
        return initialized ? 0 : -1;
    }

    public void confStopStgNet() {
    }

    public void exitSDK() {
        initialized = false;
        pingCallback = null;
    }
}
