package com.synefen.bbdpro.ThirdParty.timsdk.thirdpush;

/** Whether the IM login is done, which the offline push registration waits for. */
public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    private boolean isLogin;

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
