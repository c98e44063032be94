/*
 * Process-wide singleton that subscribes once to the SDK's screen sharing events and turns them
 * into app-wide notices. Creating the instance registers its listener, so getInstance must be
 * called before share events are observed. On start it posts a start notice. On stop it removes
 * the screen-share float windows on the global handler, returns to the conference screen if a
 * conference still exists, and then posts a stop notice.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;

public class ShareObserver {
    private static volatile ShareObserver instance;

    private ShareObserver() {
        init();
    }

    /**
     *
     * @return 获取单例
     * */
    public static ShareObserver getInstance() {
        // Double-checked locking on the volatile field yields one instance across threads, and so
        // one listener registration.
        if (instance == null) {
            synchronized (ShareObserver.class) {
                if (instance == null) {
                    instance = new ShareObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already set
     * when init registers it.
     */
    private ScreenShareListener screenShareListener = new ScreenShareListener() {
        @Override
        public void onStartScreenShare() {
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_START_SHARE, null);
        }

        @Override
        public void onStopScreenShare() {
            ConfMsgHandler.getInstance().getGlobalHandler().post(() ->
                    FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp()));

            if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
                ConfRouter.returnToConf();
            }
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_STOP_SHARE, null);
        }
    };

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getScreenShareApi().addListener(screenShareListener);
    }
}
