// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private TIMOfflinePushSettings offlinePushSettings;
    private String loginUser = "";
    private TIMUserConfig userConfig;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String user) {
        loginUser = user == null ? "" : user;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    /** The hub logs the user out because the account logged in on another device, and tells the user's status listener. */
    public void forceOffline() {
        loginUser = "";
        if (userConfig != null && userConfig.getUserStatusListener() != null) {
            userConfig.getUserStatusListener().onForceOffline();
        }
    }

    /** The hub receives messages for the logged-in user and hands them to every listener. */
    public void dispatchNewMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener l : new ArrayList<>(listeners)) {
            if (l.onNewMessages(msgs)) break;
        }
    }

    static void copy(String src, String dest, TIMCallBack cb) {
        if (src == null) {
            cb.onError(6004, "no file");
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (Exception e) {
            cb.onError(6004, e.toString());
            return;
        }
        cb.onSuccess();
    }
}
